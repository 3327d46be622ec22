/*
 * Turns the answer of MoreOptionsDialog into a tool. The three guideline codes build a controller,
 * which is injected and then queued through addControllerWhenReady. The selection code instead
 * injects a presenter into a SelectionController and shows it as the top controller. onClick
 * passes this object as the result listener, so the answer arrives in onResult.
 */
package app.drawing.ui;

import android.content.Intent;
import android.view.View;

import app.drawing.controller.shape.BaseController;
import app.drawing.controller.shape.guideline.CurveController;
import app.drawing.controller.shape.guideline.LineController;
import app.drawing.controller.shape.guideline.OvalController;
import app.drawing.controller2.SelectionController;
import app.model.layers.item.Layer;
import app.ui.CoroutineUtils;
import app.ui.dialog.MoreOptionsDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.drawing.sketch.R;

/**
 * The more button: opens MoreOptionsDialog and acts on its result codes, 1 curve, 2 line and
 * 3 ellipse guidelines, 4 the selection tool on the selected layer.
 */
public final class OpenSettingsClickListener implements View.OnClickListener, BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public OpenSettingsClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFragmentForResult(new MoreOptionsDialog(), this, null);
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        BaseController guide;
        // For example, code 2 builds a LineController and goes on to the shared injection below.
        if (resultCode == 1) {
            guide = new CurveController();
        } else if (resultCode == 2) {
            guide = new LineController();
        } else if (resultCode == 3) {
            guide = new OvalController();
        } else {
            // Reached for every code other than 1 to 3, so the selected layer is read even when
            // the code is not 4.
            Layer layer = activity.drawingDocument.drawing.getSelectedLayer();
            // The selection tool works on the selected layer; without one there is nothing to select from.
            if (resultCode == 4 && layer == null) {
                CoroutineUtils.showToast(R.string.no_layer_is_selected_message);
            } else if (resultCode == 4) {
                SelectionController controller = new SelectionController(layer);
                // The presenter is injected before the controller is shown.
                activity.controllerManager.injectPresenter(controller);
                activity.showTopController(controller, true);
            }
            // Any other code ends here with nothing opened.
            return;
        }
        // addControllerWhenReady closes a guide already shown first, so one guide is shown at a time.
        activity.controllerManager.injectController(guide);
        activity.addControllerWhenReady(guide);
    }
}
