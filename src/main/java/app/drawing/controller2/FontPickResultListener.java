/*
 * Handles the font picker's activity result for a text layer controller. On RESULT_OK it reads the
 * "font_family" and "font_style" extras and builds a new TextStyle. It stores that style in the
 * holder and redraws the view.
 */
package app.drawing.controller2;

import android.app.Activity;
import android.content.Intent;

import app.drawing.ui.BaseDrawingActivity;
import app.model.layers.TextStyle;

import java.util.Objects;

public final class FontPickResultListener implements BaseDrawingActivity.ActivityResultListener {
    public final TextLayerController host;

    public FontPickResultListener(TextLayerController textLayerController) {
        this.host = textLayerController;
    }

    @Override
    public final void onResult(int resultCode, Intent intent) {
        TextLayerController textLayerController = this.host;
        Objects.requireNonNull(textLayerController);
        // Only RESULT_OK applies the change. Cancelling leaves the style as it was.
        if (resultCode == Activity.RESULT_OK) {
            TextStyle currentStyle = textLayerController.holder.value;
            String family = intent.getStringExtra("font_family");
            // A missing extra fails here with a NullPointerException instead of reaching TextStyle
            // as null.
            Objects.requireNonNull(family);
            // The font size is carried over from the current style, so picking a font never resets
            // the size.
            float fontSize = currentStyle.fontSize;
            String newStyle = intent.getStringExtra("font_style");
            Objects.requireNonNull(newStyle);
            TextStyle newStyle2 = new TextStyle(family, newStyle, fontSize);
            textLayerController.holder.setValue(newStyle2);
            textLayerController.invalidateView();
        }
    }
}
