/*
 * Handles taps on the pin icon: saves the pager's current page index under
 * "default_color_picker_page" in the fragment's page preferences, then refreshes the icon through
 * updatePinState.
 */
package app.drawing.colorpicker;

import android.content.SharedPreferences;
import android.view.View;

// интерфейс - значок пин
public final class PickerPageSaveListener implements View.OnClickListener {
    public final StampColorPickerFragment picker;

    public PickerPageSaveListener(StampColorPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        final int currentPage = picker.picker.viewPager.getCurrentItem();

        final SharedPreferences prefs = picker.pagePreferences.prefs;
        // apply() updates the in-memory values at once and writes them to disk in the background.
        prefs.edit()
                .putInt("default_color_picker_page", currentPage)
                .apply();
        picker.updatePinState();
    }
}
