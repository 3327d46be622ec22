/*
 * Callback that receives a chosen StampColor from StampColorPicker.
 */
package app.color.picker;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

public interface StampColorCallback {
	void onStampColorSelected(StampColor color);
}
