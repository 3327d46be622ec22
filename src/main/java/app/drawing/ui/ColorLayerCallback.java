/*
 * Serves LayerViewHolder as its VisibilityTarget, tied to the activity and the one LayerManager
 * given at construction, both of which stay fixed for its life.
 */
package app.drawing.ui;

import app.layers.ui.LayerViewHolder;
import app.model.layers.LayerManager;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Visibility target of the layer rows, holding the activity and the drawing's layers.
 */
public final class ColorLayerCallback implements LayerViewHolder.VisibilityTarget {
    public final DrawingActivity activity;
    public final LayerManager project;

    public ColorLayerCallback(DrawingActivity activity, LayerManager project) {
        this.activity = activity;
        this.project = project;
    }
}
