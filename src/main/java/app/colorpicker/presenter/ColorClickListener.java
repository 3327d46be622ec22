/*
 * Handles a palette swatch tap by sending the swatch's color to the presenter's callback and then
 * reloading the shade seek bar for that color.
 */
package app.colorpicker.presenter;

import android.view.View;

import com.dalnono.sketchbook.drawing.color_picker.views.ColorView;

public final class ColorClickListener implements View.OnClickListener {
    public final ColorPickerPresenter presenter;

    public ColorClickListener(ColorPickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // Only ColorView instances may carry this listener, or the cast fails.
        int color = ((ColorView) view).getColor();
        this.presenter.listener.onColorSelected(color);
        this.presenter.loadShades(color);
    }
}
