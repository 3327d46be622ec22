/*
 * A result listener that either applies the picked colour through applyEffect or resets the
 * document's bitmap supplier, and redraws in both cases.
 */
package app.drawing.ui;

import android.app.Activity;
import android.content.Intent;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Result of the background colour picker: the picked colour becomes the background as one step;
 * otherwise the background preview is dropped.
 */
public final class ColorPickerResultHandler implements BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public ColorPickerResultHandler(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // All three checks must pass, so the default 0 of getIntExtra is never used; a cancel,
        // missing data or a missing extra all take the reset path.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("selected_color")) {
            activity.applyEffect(data.getIntExtra("selected_color", 0));
        } else {
            activity.drawingDocument.initBitmapSupplier();
        }
        activity.drawingView.invalidate();
    }
}
