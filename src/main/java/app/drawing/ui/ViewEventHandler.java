/*
 * Only stores the drawing activity for use as a layer view's more-options target; the class body
 * defines no methods.
 */
package app.drawing.ui;

import app.layers.ui.LayerViewHolder;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class ViewEventHandler implements LayerViewHolder.MoreOptionsTarget {
    public final DrawingActivity activity;

    public ViewEventHandler(DrawingActivity activity) {
        this.activity = activity;
    }
}
