/*
 * Page-selection callback that refreshes the color picker's pin icon, so it reflects whether the
 * newly shown page is the pinned default.
 */
package app.picker.color;

import app.imaging.PageChangeAdapter;

public final class PageChangeRefresher implements PageChangeAdapter.OnPageSelectedCallback {

    public final ColorPickerPresenter presenter;

    public PageChangeRefresher(ColorPickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPageSelected(int position) {
        presenter.updatePinIcon();
    }
}
