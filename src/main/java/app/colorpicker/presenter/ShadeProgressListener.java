/*
 * Turns shade seek bar progress into a color selection by using the progress as an index into the
 * presenter's current shade row.
 */
package app.colorpicker.presenter;

import app.ui.binding.SeekBarListener;

public final class ShadeProgressListener implements SeekBarListener.ProgressCallback {
    public final ColorPickerPresenter presenter;

    public ShadeProgressListener(ColorPickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onProgress(int progress) {
        this.presenter.listener.onColorSelected(this.presenter.shades[progress]);
    }
}
