/*
 * Sends a custom-palette swatch's color straight to the panel's ColorCallback owner, with none of
 * the selected-color tracking the recent-color page does.
 */
package app.colorpicker.palette;

import android.view.View;

import com.dalnono.sketchbook.drawing.color_picker.views.ColorView;

public final class PaletteColorClickListener implements View.OnClickListener {
    public final PalettePanel panel;

    public PaletteColorClickListener(PalettePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        int color = ((ColorView) v).getColor();
        panel.owner.onColorSelected(color);
    }
}
