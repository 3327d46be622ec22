/*
 * A click listener that adds a new BitmapLayer to the open document.
 */
package app.drawing.ui;

import android.view.View;

import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Adds an empty drawing layer above the selected one, as an undoable step.
 */
public final class AddLayerClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public AddLayerClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LayerManager drawing = activity.drawingDocument.drawing;
        // The layer takes the drawing's current width and height, so it covers the whole canvas;
        // its placement and undo are left to addLayer.
        activity.drawingDocument.addLayer(new BitmapLayer(drawing.width, drawing.height));
    }
}
