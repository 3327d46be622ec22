/*
 * Reports a tap when a touch goes down and comes up again quickly and close to where it started.
 * ACTION_DOWN records the time and position, and ACTION_UP checks them against a 1000 ms limit and
 * the system touch slop before calling the listener. All other actions are ignored.
 */
package app.drawing.gesture;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.ui.CoroutineUtils;

import com.dalnono.sketchbook.general.SBApplication;

public class TouchTracker {
    public final TapListener listener;
    public final float touchSlop;
    public long downTime;
    public float downX, downY;

    public TouchTracker(TapListener listener) {
        this.listener = listener;
        touchSlop = ViewConfiguration.get(SBApplication.getContext()).getScaledTouchSlop();
    }

    public void onTouch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            downX = x;
            downY = y;
        } else if (action == MotionEvent.ACTION_UP && System.currentTimeMillis() - downTime <= 1000 && CoroutineUtils.distance(downX, downY, x, y) <= touchSlop) {
            listener.onTap(x, y);
        }
    }


    public interface TapListener {
        void onTap(float x, float y);
    }

}
