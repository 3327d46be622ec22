/*
 * Base for handlers that each take raw MotionEvents and act through one shared GestureHost.
 */
package app.drawing.gesture.touch;

import android.view.MotionEvent;

import app.gesture.transform.GestureHost;

public abstract class TouchHandler {
    public final GestureHost host;

    public TouchHandler(GestureHost host) {

        this.host = host;
    }

    public abstract void onTouchEvent(MotionEvent ev);
}
