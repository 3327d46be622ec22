/*
 * Gives a pan handler a reference back to its TouchGestureHandler.
 */
package app.gesture.transform;

public final class GestureHost {

    public final TouchGestureHandler handler;

    public GestureHost(TouchGestureHandler handler) {
        this.handler = handler;
    }

}
