/*
 * Only stores the drawing activity and a LayerManager for use as a layer-view click target; the
 * class body itself defines no methods.
 */
package app.drawing.ui;

import app.layers.ui.LayerViewHolder;
import app.model.layers.LayerManager;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class CanvasChangeHandler implements LayerViewHolder.ClickTarget {
    public final DrawingActivity activity;
    public final LayerManager canvasSize;

    public CanvasChangeHandler(DrawingActivity activity, LayerManager canvasSize) {
        this.activity = activity;
        this.canvasSize = canvasSize;
    }
}
