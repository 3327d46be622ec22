/*
 * Tap listener that fires a curve view's close callback when the tap lands near the view's clear
 * handle.
 */
package app.view.listener;

import app.drawing.gesture.TouchTracker;

import com.dalnono.sketchbook.drawing.views.shapes.CurveView;

public final class CurveTapListener implements TouchTracker.TapListener {
    public final CurveView curveView;

    public CurveTapListener(CurveView curveView) {
        this.curveView = curveView;
    }

    @Override
    public final void onTap(float tapX, float tapY) {
        if (curveView.isNearTouch(curveView.getClearHandleX(), curveView.getClearHandleY(),
                tapX, tapY)) {
            // The callback may be unset, and then a tap on the handle does nothing.
            TapCallback listener = curveView.closeClickListener;
            if (listener != null) {
                listener.onTap();
            }
        }
    }
}
