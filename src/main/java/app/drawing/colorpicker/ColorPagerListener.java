/*
 * Refreshes the colour picker's pin icon whenever the pager reports a newly selected page, by
 * calling the fragment's updatePinState.
 */
package app.drawing.colorpicker;

import app.imaging.PageChangeAdapter;

// функциональный компонент - взаимодействие с пользователем

// подсветка значка
public final class ColorPagerListener implements PageChangeAdapter.OnPageSelectedCallback {
    public final StampColorPickerFragment fragment;

    public ColorPagerListener(StampColorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.updatePinState();
    }
}
