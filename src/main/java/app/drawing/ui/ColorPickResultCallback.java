/*
 * Handles the result of a colour-pick activity. Results other than RESULT_OK are ignored. An OK
 * result either opens an on-screen pixel selector seeded with the current tool colour, or just
 * refreshes the colour view's visibility.
 */
package app.drawing.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import app.drawing.pixelselector.PixelSelectorController;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

import java.util.Objects;

public final class ColorPickResultCallback implements BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public ColorPickResultCallback(DrawingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(int resultCode, Intent data) {
        DrawingActivity activity = this.activity;
        Objects.requireNonNull(activity);
        if (resultCode == Activity.RESULT_OK) {
            boolean useScreen = data.getBooleanExtra("pick_color_from_screen", false);
            if (useScreen) {
                StampColor stampColor = activity.getTool().color;
                // The tool colour seeds the selector only when its type is 1; any other type
                // leaves initColor null, so the selector starts at Color.BLACK.
                Integer initColor = (stampColor.type == 1) ?
                        stampColor.color : null;
                if (initColor == null)
                    initColor = Color.BLACK;
                StampColorListener listener = new StampColorListener(activity);
                // The layer bar is toggled first; then the selector controller is created,
                // injected into the controller manager and added as the middle controller.
                activity.toggleLayerBar();
                PixelSelectorController controller = new PixelSelectorController(listener, initColor);
                activity.controllerManager.injectController(controller);
                activity.addMiddleController(controller);
            } else {
                activity.updateColorViewVisibility();
            }
        }
    }
}
