package app.drawing.controller2;

import android.view.View;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class TextColorClickListener implements View.OnClickListener {
    public final TextLayerController controller;

    public TextColorClickListener(TextLayerController textLayerController) {
        this.controller = textLayerController;
    }

    @Override
    public final void onClick(View view) {
        // The picker starts from the text paint's current color, and the listener gets the same
        // value. host must be a DrawingActivity.NullLayerCallbacks, or the cast throws.
        TextLayerController controller = this.controller;
        int color = controller.paint.getColor();
        ColorPickerResultListener listener = new ColorPickerResultListener(controller, color);
        ((DrawingActivity.NullLayerCallbacks) controller.host).activity.showColorPicker(color, false, null, listener);
    }
}
