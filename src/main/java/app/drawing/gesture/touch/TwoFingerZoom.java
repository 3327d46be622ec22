/*
 * Translates the canvas by the joint movement of pointers 0 and 1. Events with only one pointer
 * are ignored.
 */
package app.drawing.gesture.touch;

import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;

import android.view.MotionEvent;

import app.gesture.transform.GestureHost;

public class TwoFingerZoom extends TouchHandler {
    public final float[] lastXs, lastYs;

    public TwoFingerZoom(GestureHost host) {
        super(host);
        lastXs = new float[2];
        lastYs = new float[2];
    }


    @Override
    public void onTouchEvent(MotionEvent ev) {
        int count = ev.getPointerCount();
        if (count == 1)
            return;
        int action = ev.getActionMasked();
        float x0 = ev.getX(0), x1 = ev.getX(1);
        float y0 = ev.getY(0), y1 = ev.getY(1);
        // The second finger going down sets the baseline. With three or more pointers,
        // POINTER_DOWN goes to the next branch and translates instead.
        if (action == ACTION_POINTER_DOWN && count == 2) {
            lastXs[0] = x0;
            lastXs[1] = x1;
            lastYs[0] = y0;
            lastYs[1] = y1;
        } else if (action == ACTION_MOVE || action == ACTION_POINTER_UP || action == ACTION_POINTER_DOWN) {
            // Moves only along an axis on which both fingers go the same way
            float dx = 0;
            float dx0 = x0 - lastXs[0], dx1 = x1 - lastXs[1];

            // An axis counts only when both fingers move the same way on it. For example, dx0=4
            // and dx1=6 give dx=5, while dx0=4 and dx1=-2 give 0, so a pinch does not pan.
            if ((dx0 > 0 && dx1 > 0) || (dx0 < 0 && dx1 < 0)) {
                dx = (dx0 + dx1) / 2f;
            }
            // Baselines update even when nothing is applied, so movement in opposite directions is
            // dropped rather than built up.
            lastXs[0] = x0;
            lastXs[1] = x1;
            float dy = 0;
            float dy0 = y0 - lastYs[0], dy1 = y1 - lastYs[1];
            if ((dy0 > 0 && dy1 > 0) || (dy0 < 0 && dy1 < 0)) {
                dy = (dy0 + dy1) / 2f;
            }
            lastYs[0] = y0;
            lastYs[1] = y1;
            host.handler.controller.translate(dx, dy);
        }
    }

}
