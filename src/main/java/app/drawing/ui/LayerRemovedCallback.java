/*
 * Steps run in this order: the controller slot is freed first, then bar visibility and painting
 * are reset, and only then does the view redraw.
 */
package app.drawing.ui;

import android.view.View;

import app.drawing.controller.ResultSink;
import app.drawing.controller2.BaseController;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.drawing.sketch.R;

/**
 * Runs when a top controller's view is gone: the editor gets its bars (unless the user hid them)
 * and paints the document again.
 */
public final class LayerRemovedCallback implements ResultSink<BaseController> {
    public final DrawingActivity activity;

    public LayerRemovedCallback(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(BaseController controller) {
        activity.topController = null;
        // The show_bars button is visible only while the user has hidden the bars, and in that
        // case the bars stay hidden.
        if (activity.findViewById(R.id.show_bars).getVisibility() != View.VISIBLE) {
            activity.setBarsVisibility(View.VISIBLE);
        }
        activity.drawingDocument.initBitmapSupplier();
        // The redraw comes after the document painter is published.
        activity.drawingView.invalidate();
    }
}
