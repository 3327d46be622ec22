/*
 * Pans the canvas with one finger. Each move or up event passes the change since the previous
 * event to the host controller's translate. Once a second pointer goes down, every event is
 * ignored until the next ACTION_DOWN starts a fresh gesture.
 */
package app.drawing.gesture.touch;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_UP;

import android.view.MotionEvent;

import app.gesture.transform.GestureHost;

public class SingleFingerPan extends TouchHandler {
    public float lastX, lastY;
    public boolean multiTouch;

    public SingleFingerPan(GestureHost host) {
        super(host);
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (multiTouch) {
            // While multiTouch is set, only a new first-finger down clears it and falls through to
            // set a new baseline.
            if (action != ACTION_DOWN) {
                return;
            } else {
                multiTouch = false;
            }
        } else if (action == ACTION_POINTER_DOWN) {
            multiTouch = true;
            return;
        }
        // getX and getY read pointer index 0.
        float x = ev.getX(), y = ev.getY();
        switch (action) {
            case ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case ACTION_MOVE:
            // ACTION_UP also translates, so motion between the last move and the lift is still
            // applied.
            case ACTION_UP:
                float dx = x - lastX;
                lastX = x;
                float dy = y - lastY;
                lastY = y;
                host.handler.controller.translate(dx, dy);
        }

    }


}
