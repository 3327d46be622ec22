/*
 * Handles the keyboard Done action on the hex field: it hides the keyboard, parses the text and
 * hands the color to the page's listener.
 */
package app.color.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.ui.CoroutineUtils;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

public final class HexInputActionListener implements TextView.OnEditorActionListener {
	public final HexColorPage page;

	public HexInputActionListener(HexColorPage page) {
		this.page = page;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) SBApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			v.clearFocus();

			try {
				// The '#' prefix lets 336699 or FF336699 parse; other lengths or non-hex text
				// throw and show a toast instead.
				int color = Color.parseColor('#' + v.getText().toString());
				// Set before notifying, so that when the color comes back through selectColor the
				// page marks itself selected.
				page.currentColor = color;
				page.listener.onColorSelected(color);
			} catch (IllegalArgumentException e) {
				CoroutineUtils.showToast(R.string.please_enter_valid_color);
			}
			handled = true;
		}
		return handled;
	}
}
