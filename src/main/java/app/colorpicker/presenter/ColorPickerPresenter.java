/*
 * Runs a color picker made of tagged palette swatches and a shade seek bar, and passes each chosen
 * color to a ColorCallback. Swatch taps and seek bar moves both end in listener.onColorSelected. A
 * swatch tap also swaps the seek bar's shade row through loadShades, which fills the shades field
 * that the progress listener reads. Resume, pause and outside selection go to
 * ColorPickerCallbacks.
 */
package app.colorpicker.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.view.View;

import app.color.picker.ColorCallback;
import app.colorpicker.ColorPickerCallbacks;
import app.colorpicker.ColorPickerListener;
import app.ui.binding.SeekBarListener;
import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorListSeekBar;

public class ColorPickerPresenter implements ColorPickerListener {
    public final ColorCallback listener;
    /**
     * Shade row now shown on the seek bar, indexed by its progress; it is null after a failed
     * lookup.
     */
    public int[] shades;
    public final ColorListSeekBar shadeSeekBar;

    public ColorPickerPresenter(View rootView, ColorCallback listener) {
        this.listener = listener;
        // one click listener per palette swatch
        for (int i = 0; i < 19; i++) {
            rootView.findViewWithTag("color_view_" + i).setOnClickListener(new ColorClickListener(this));
        }
        this.shadeSeekBar = rootView.findViewById(R.id.color_shade_seek_bar);
        this.shadeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(new ShadeProgressListener(this)));
        loadShades(ColorShades.shades[0][5]);
        this.shadeSeekBar.setProgress(5);
    }

    @Override
    public void onResume() {
        ColorPickerCallbacks.resume(this);
    }

    @Override
    public void onPause() {
        ColorPickerCallbacks.pause(this);
    }

    @Override
    public void selectColor(int color) {
        ColorPickerCallbacks.dispatchColor(this, color);
    }

    /**
     * Takes the first row whose index-5 entry equals color, so a color equal to shades[2][5] loads
     * row 2. With no match, a non-fatal exception is recorded and shades becomes null.
     */
    public final void loadShades(int color) {
        int[] lastShades = null;
        for (int[] shades : ColorShades.shades) {
            if (shades[5] == color) {
                lastShades = shades;
                break;
            }
        }

        this.shades = lastShades;
        if (this.shades == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        this.shadeSeekBar.setProgress(5);
        this.shadeSeekBar.setColors(this.shades);
    }
}
