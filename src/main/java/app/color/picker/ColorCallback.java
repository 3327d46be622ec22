/*
 * Single-method callback that receives a selected color as a packed int.
 */
package app.color.picker;

public interface ColorCallback {
	void onColorSelected(int color);
}
