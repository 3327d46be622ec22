/*
 * On click, builds the selection for the raster layer and asks the controller for the command that
 * applies it. If there is a command, it goes to the model and the controller closes. A null
 * command shows "nothing is selected" and closes too, so every path ends with close(null).
 */
package app.drawing.controller2;

import android.view.View;

import app.drawing.selection.SelectionRenderer;
import app.model.layers.item.BitmapLayer;
import app.sequence.Step;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;

public final class ConfirmSelectionListener implements View.OnClickListener {
    public final SelectionController panel;

    public ConfirmSelectionListener(SelectionController selectionController) {
        this.panel = selectionController;
    }

    @Override
    public final void onClick(View view) {
        SelectionController selectionController = this.panel;
        BitmapLayer bitmapLayer = selectionController.getRasterLayer();
        SelectionRenderer selectionRenderer = selectionController.buildSelection(bitmapLayer, true);
        Step step = selectionController.createApplyCommand(selectionRenderer, bitmapLayer);
        if (step == null) {
            CoroutineUtils.showToast(R.string.nothing_is_selected);
            selectionController.close(null);
            return;
        }
        // The termination check runs just before the model is changed, as in the other selection
        // actions.
        selectionController.assertNotTerminated();
        selectionController.model.applyLayers(step);
        selectionController.close(null);
    }
}
