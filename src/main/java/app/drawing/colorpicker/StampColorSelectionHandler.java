/*
 * Receives the colour chosen in the stamp colour picker, stores it as the brush's current colour
 * and redraws the fragment's preview so the new colour shows.
 */
package app.drawing.colorpicker;

import app.brush.BrushManager;
import app.color.picker.StampColorCallback;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

// функциональный компонент - установка значения
public final class StampColorSelectionHandler implements StampColorCallback {
    public final StampColorPickerFragment picker;
    public final BrushManager state;

    public StampColorSelectionHandler(StampColorPickerFragment picker, BrushManager state) {
        this.picker = picker;
        this.state = state;
    }

    @Override
    public final void onStampColorSelected(StampColor stampColor) {
        state.color = stampColor;
        // previewHelper must already exist; the fragment creates it before it builds the picker.
        picker.previewHelper.reset();
    }
}
