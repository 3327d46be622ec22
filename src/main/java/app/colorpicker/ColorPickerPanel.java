/*
 * Drives the color space page of the picker: it binds the ColorSpaceView and the recent-color
 * swatches found among the dialog's touchable views, and forwards each chosen color to the host
 * ColorCallback. Swatch taps and color space changes both end in onColorChanged, which records
 * selectedColor. selectColor syncs the color space to a color coming from elsewhere and notes
 * whether it equals the last chosen one; onPause saves that color to the recent palette only when
 * it does. The swap button advances the pager, and the tracking callbacks keep the pager from
 * taking drags.
 */
package app.colorpicker;

import android.view.View;
import android.widget.ImageView;

import app.color.picker.ColorCallback;
import app.colorpicker.palette.editor.PaletteStorage;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorSpaceView;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorView;
import com.dalnono.sketchbook.drawing.color_picker.views.SBViewPager;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerPanel implements ColorSpaceView.OnColorChangedListener, ColorPickerListener {
    public final List<ColorView> colorViews = new ArrayList<>();
    /**
     * Last color chosen on this page; it is null until the first change, and onPause saves nothing
     * while it is null.
     */
    public Integer selectedColor;
    public final ColorCallback host;
    public final ColorSpaceView colorSpaceView;
    public boolean selectedMatches = false;
    public final SBViewPager viewPager;

    public ColorPickerPanel(View dialogView, SBViewPager viewPager, boolean showAlpha, ColorCallback host) {
        this.viewPager = viewPager;
        this.host = host;

        colorSpaceView = dialogView.findViewById(R.id.color_picker);

        colorSpaceView.setAlphaSliderVisible(showAlpha);
        colorSpaceView.setOnColorChangedListener(this);

        // Only touchable ColorView children become swatches, in the order getTouchables returns
        // them; that order decides which recent color each one shows.
        for (View view : dialogView.getTouchables()) {
            if (view instanceof ColorView) {
                ColorView colorView = (ColorView) view;
                colorViews.add(colorView);
                colorView.setOnClickListener(new SelectColorClickListener(this));
            }
        }

        dialogView.findViewById(R.id.swap_button).setOnClickListener(new SwapButtonClickListener(this));

        loadColors();
    }

    @Override
    public void onColorChanged(int color) {
        selectedColor = color;
        host.onColorSelected(color);
    }

    @Override
    public void selectColor(int color) {
        if (color != colorSpaceView.getColor()) {
            colorSpaceView.setColor(color);
        }

        // True only when the incoming color is the one this page last chose, for example a choice
        // of 0xff112233 followed by selectColor(0xff112233).
        selectedMatches = selectedColor != null && selectedColor ==
                color;
    }

    @Override
    public void onTrackingStopped() {
        // Undoes onTrackingStarted so the pager can swipe and its parent can intercept touches
        // again.
        viewPager.setSwappable(true);
        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
    }

    // Keeps the pager and its parent from taking the touch while the color space is dragged.
    @Override
    public void onTrackingStarted() {
        viewPager.setSwappable(false);
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    public final void loadColors() {
        List<Integer> colors = PaletteStorage.getRecentPalette().readColors();

        // Hides every swatch, then shows the first min(views, colors): with 12 swatches and 5
        // stored colors, 7 stay invisible but keep their layout space.
        for (ImageView colorView : colorViews) {
            colorView.setVisibility(View.INVISIBLE);
        }
        for (int i = 0, size = colors.size(), numOfColorViews = colorViews.size(); i < numOfColorViews && i < size; i++) {
            ColorView colorView = colorViews.get(i);
            colorView.setColor(colors.get(i));
            colorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        if (selectedMatches) {
            PaletteStorage recentPalette = PaletteStorage.getRecentPalette();
            recentPalette.addRecentColor(selectedColor);
        }
    }

    @Override
    public void onResume() {
        loadColors();
    }
}
