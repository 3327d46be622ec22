/*
 * Click handler that passes the drawing view's current size to transformToSize with animation on.
 */
package app.drawing.ui;

import android.view.View;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Animates the canvas back to the whole drawing, unrotated and centred.
 */
public final class ZoomToFitClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public ZoomToFitClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view still measuring 0 on either side makes transformToSize return without moving
        // anything.
        activity.drawingDocument.transformToSize(activity.drawingView.getWidth(),
                activity.drawingView.getHeight(), true);
    }
}
