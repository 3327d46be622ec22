/*
 * Links the scale state back to the TouchGestureHandler that creates it.
 */
package app.gesture.transform;

public final class ScaleHost {

    public final TouchGestureHandler handler;

    public ScaleHost(TouchGestureHandler handler) {
        this.handler = handler;
    }

}
