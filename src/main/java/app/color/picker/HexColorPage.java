/*
 * Shows the selected color as hex text in an EditText and lets HexInputActionListener parse typed
 * hex back into a color. onPause adds the typed color to the recent palette only if the color last
 * shown is still that typed value.
 */
package app.color.picker;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.widget.EditText;

import app.colorpicker.ColorPickerCallbacks;
import app.colorpicker.ColorPickerListener;
import app.colorpicker.palette.editor.PaletteStorage;

public class HexColorPage implements ColorPickerListener {
	public final EditText editText;
	public final boolean showAlpha;
	public final ColorCallback listener;
	public Integer currentColor;
	public boolean selected;

	public HexColorPage(EditText editText, boolean showAlpha, ColorCallback listener) {
		this.editText = editText;
		this.showAlpha = showAlpha;
		this.listener = listener;

		editText.setTypeface(Typeface.MONOSPACE);
		InputFilter.LengthFilter filter = new InputFilter.LengthFilter(showAlpha ? 8 : 6);
		editText.setFilters(new InputFilter[] { filter });
		editText.setOnEditorActionListener(new HexInputActionListener(this));
	}

	@Override
	public void selectColor(int color) {
		// For example, 0xFF336699 formats as FF336699; without alpha the first two digits are
		// dropped, giving 336699.
		String text = String.format("%08X", color);
		if (!showAlpha) text = text.substring(2);
		editText.setText(text);
		// True only when the shown color equals the last value parsed from the field.
		selected = Integer.valueOf(color).equals(currentColor);
	}

	@Override
	public void onPause() {
		if (selected) {
			PaletteStorage.getRecentPalette().addRecentColor(currentColor);
		}
	}

	@Override
	public void onResume() {
		ColorPickerCallbacks.resume(this);
	}
}
