/*
 * Routes a tap on a recent-color swatch through the panel's onColorChanged, so it is recorded as
 * selected and passed to the host.
 */
package app.colorpicker;

import android.view.View;

import com.dalnono.sketchbook.drawing.color_picker.views.ColorView;

public final class SelectColorClickListener implements View.OnClickListener {
    public final ColorPickerPanel panel;

    public SelectColorClickListener(ColorPickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        int color = ((ColorView) view).getColor();
        panel.onColorChanged(color);
    }
}
