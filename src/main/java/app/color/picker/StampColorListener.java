/*
 * Adapts an int color callback to StampColorPicker by wrapping each color in a new StampColor.
 */
package app.color.picker;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

public final class StampColorListener implements ColorCallback {
	public final StampColorPicker panel;

	public StampColorListener(StampColorPicker panel) {
		this.panel = panel;
	}

	@Override
	public final void onColorSelected(int color) {
		panel.onColorSelected(new StampColor(color));
	}
}
