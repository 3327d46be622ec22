/*
 * Shows the custom palette as a page of swatches: the constructor gathers the touchable
 * ColorViews, wires each to send its color to the owner, links the edit button to the palette
 * editor and fills the swatches. Colors are read from storage on creation and again in onResume,
 * so editor changes appear after returning; pause and incoming colors are handed to
 * ColorPickerCallbacks.
 */
package app.colorpicker.palette;

import android.view.View;
import android.widget.ImageView;

import app.color.picker.ColorCallback;
import app.colorpicker.ColorPickerCallbacks;
import app.colorpicker.ColorPickerListener;
import app.colorpicker.palette.editor.PaletteStorage;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorView;

import java.util.ArrayList;
import java.util.List;

public class PalettePanel implements ColorPickerListener {
    public final List<ColorView> colorViews = new ArrayList<>();
    public final ColorCallback owner;

    public PalettePanel(View panel, ColorCallback owner) {
        this.owner = owner;

        for (View view : panel.getTouchables()) {
            if (!(view instanceof ColorView)) {
                continue;
            }
            ColorView colorView = (ColorView) view;
            colorViews.add(colorView);
            colorView.setOnClickListener(new PaletteColorClickListener(this));
        }

        panel.findViewById(R.id.edit_colors).setOnClickListener(new EditColorsClickListener(this));

        this.loadColors();
    }

    public final void loadColors() {
        // Reads the custom palette file on each call; it holds up to 23 colors, but only as many
        // as there are swatches get shown.
        List<Integer> colors = PaletteStorage.getCustomPalette().readColors();

        // Same hide-then-fill pass as the recent page: extra swatches stay invisible and extra
        // colors are left out.
        for (ImageView colorView : colorViews) {
            colorView.setVisibility(View.INVISIBLE);
        }
        for (int i = 0, size = colors.size(), numOfColorViews = colorViews.size();
             i < numOfColorViews && i < size; i++) {
            ColorView colorView = colorViews.get(i);
            colorView.setColor(colors.get(i));
            colorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        loadColors();
    }

    @Override
    public void onPause() {
        ColorPickerCallbacks.pause(this);
    }

    @Override
    public void selectColor(int color) {
        ColorPickerCallbacks.dispatchColor(this, color);
    }
}
