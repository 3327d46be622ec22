/*
 * Gives the layer-drag helper access to one DrawingActivity, fixed at construction; it holds no
 * other state.
 */
package app.drawing.ui;

import app.layers.ui.LayerItemTouchHelper;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Editor host of the layer drag, through whose activity the move step is applied.
 */
public final class ToolListenerHolder implements LayerItemTouchHelper.EditorHost {
    public final DrawingActivity activity;

    public ToolListenerHolder(DrawingActivity activity) {
        this.activity = activity;
    }
}
