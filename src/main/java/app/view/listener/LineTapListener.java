/*
 * Tap listener that fires a line view's close callback when the tap touches the handle at the
 * line's one-third point.
 */
package app.view.listener;

import app.drawing.gesture.TouchTracker;

import com.dalnono.sketchbook.drawing.views.shapes.LineView;

public final class LineTapListener implements TouchTracker.TapListener {
    public final LineView lineView;

    public LineTapListener(LineView lineView) {
        this.lineView = lineView;
    }

    @Override
    public final void onTap(float tapX, float tapY) {
        if (lineView.isTouching(lineView.getOneThirdX(), lineView.getOneThirdY(), tapX, tapY)) {
            // With no callback set, a hit on the handle is ignored.
            TapCallback listener = lineView.closeClickListener;
            if (listener != null) {
                listener.onTap();
            }
        }
    }
}
