/*
 * Wraps another touch handler with a gesture detector. Each event goes to the detector first; when
 * it reports the event handled, the host's selection controller is notified and its view redrawn
 * with the committed selection and no preview path. The event is then always passed on to next.
 */
package app.drawing.selection.tool.wrap;

import android.view.MotionEvent;

import app.drawing.controller2.SelectionToolHost;
import app.drawing.controller2.SelectionController;
import app.drawing.selection.tool.TouchHandler;
import app.gesture.transform.TouchGestureHandler;

public class GestureTouchHandler implements TouchHandler {

    public final TouchGestureHandler detector;
    public final TouchHandler next;
    public final Host host;


    public GestureTouchHandler(TouchGestureHandler detector, TouchHandler next, Host host) {
        this.detector = detector;
        this.next = next;
        this.host = host;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (detector.onTouchEvent(event)) {
            // host must be a SelectionToolHost, or this cast throws.
            SelectionController controller = ((SelectionToolHost) host).controller;
            controller.onGestureHandled();
            controller.selectionView.setSelection(controller.selection, null);
        }

        next.onTouch(event);
    }

    public interface Host {}
}
