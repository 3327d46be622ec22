/*
 * Links the rotation holder back to the TouchGestureHandler that creates it.
 */
package app.gesture.transform;

public final class RotateHost {

    public final TouchGestureHandler handler;

    public RotateHost(TouchGestureHandler handler) {
        this.handler = handler;
    }

}
