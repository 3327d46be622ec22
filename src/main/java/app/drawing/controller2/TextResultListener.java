/*
 * Takes the text dialog's result. On RESULT_OK, a non-empty text replaces the controller's text,
 * the model publishes its bitmap and the view redraws. Other result codes do nothing.
 */
package app.drawing.controller2;

import android.app.Activity;
import android.content.Intent;

import com.drawing.sketch.R;

import app.ui.dialog.TextInputDialog;
import app.drawing.ui.BaseDrawingActivity;

import app.ui.CoroutineUtils;

public final class TextResultListener implements BaseDrawingActivity.ActivityResultListener {
    public final TextLayerController controller;

    public TextResultListener(TextLayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        TextLayerController c = controller;
        if (resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("text");
            // An empty or missing "text" extra shows an error instead of setting the text.
            if (text == null || text.isEmpty()) {
                CoroutineUtils.showToast(R.string.empty_text_error_in_text_layer_controller);
            } else {
                c.text = text;
                // The model publishes and the view redraws only after the new text is stored in
                // the controller.
                c.model.publishBitmap();
                c.invalidateView();
            }
        }
    }
}
