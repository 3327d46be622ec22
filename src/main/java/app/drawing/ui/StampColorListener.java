/*
 * Receives colours from the pixel selector, gives the current tool a new StampColor for each one,
 * then refreshes the colour view.
 */
package app.drawing.ui;

import app.drawing.pixelselector.PixelSelectorController;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

/**
 * Makes the colour picked from the canvas the brush colour and shows it on the colour button.
 */
public final class StampColorListener implements PixelSelectorController.ColorChangeListener {
    public final DrawingActivity activity;

    public StampColorListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int newColor) {
        // The previous colour object is replaced, not changed in place.
        activity.getTool().color = new StampColor(newColor);
        activity.updateColorViewVisibility();
    }
}
