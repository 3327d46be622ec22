/*
 * Only stores the drawing activity for use as a layer touch helper's drawing host; the class body
 * defines no methods.
 */
package app.drawing.ui;

import app.layers.ui.LayerItemTouchHelper;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class ToolEventHandler implements LayerItemTouchHelper.DrawingHost {
    public final DrawingActivity activity;

    public ToolEventHandler(DrawingActivity activity) {
        this.activity = activity;
    }
}
