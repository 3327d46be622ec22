/*
 * Pin-button click listener that stores the picker's current page as the default page in
 * preferences, then refreshes the pin icon.
 */
package app.picker.color;

import android.view.View;

public final class SavePageClickListener implements View.OnClickListener {

    public final ColorPickerPresenter presenter;

    public SavePageClickListener(ColorPickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        int page = presenter.pickerView.viewPager.getCurrentItem();

        // apply updates the in-memory preferences at once and writes to disk in the background.
        presenter.pagePreferences.prefs.edit()
                .putInt("default_color_picker_page", page)
                .apply();

        presenter.updatePinIcon();
    }
}
