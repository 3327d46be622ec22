/*
 * Applies the result of the colour picker activity to a TextLayerController. A normal pick sets
 * the colour on the button and the controller's paint, then redraws. A screen pick hands over to a
 * PixelSelectorController seeded with initialColor, whose result comes back through
 * ColorPickedWrapper and ColorPickedListener.
 */
package app.drawing.controller2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import app.drawing.pixelselector.PixelSelectorController;
import app.drawing.ui.BaseDrawingActivity;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class ColorPickerResultListener implements BaseDrawingActivity.ActivityResultListener {
    public final TextLayerController controller;
    public final int initialColor;

    public ColorPickerResultListener(TextLayerController controller, int initialColor) {
        this.controller = controller;
        this.initialColor = initialColor;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        var controller = this.controller;

        // Any other result code, such as a cancel, leaves the controller unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // For a screen pick, this controller's view is hidden and a pixel selector takes over
            // from the same initial colour.
            if (data.getBooleanExtra("pick_color_from_screen", false)) {

                ColorPickedListener listener = new ColorPickedListener(controller);
                controller.rootView.setVisibility(View.GONE);

                var callback = new ColorPickedWrapper(controller,listener);
                var uiCallback = (DrawingActivity.NullLayerCallbacks) controller.host;

                uiCallback.activity.toggleLayerBar();
                var colorController = new PixelSelectorController(callback, initialColor);
                // The selector is injected into the controller manager before it is added to the
                // middle of the activity's controllers.
                uiCallback.activity.controllerManager.injectController(colorController);
                ((DrawingActivity.NullLayerCallbacks) controller.host).activity.addMiddleController(colorController);
            } else {
                // Falls back to white when the extra is absent.
                int color = data.getIntExtra("selected_color", Color.WHITE);
                controller.colorButton.setColor(color);
                controller.paint.setColor(color);
                controller.invalidateView();
            }
        }
    }
}
