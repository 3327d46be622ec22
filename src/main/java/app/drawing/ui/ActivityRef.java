/*
 * Wraps the drawing activity as LayerItemTouchHelper's ToolbarHost; that reference, fixed at
 * construction, is its only member.
 */
package app.drawing.ui;

import app.layers.ui.LayerItemTouchHelper;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Toolbar host of the layer drag, whose bars are disabled while a row is dragged.
 */
public final class ActivityRef implements LayerItemTouchHelper.ToolbarHost {
    public final DrawingActivity activity;

    public ActivityRef(DrawingActivity activity) {
        this.activity = activity;
    }
}
