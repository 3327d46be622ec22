/*
 * On click, builds a selection over the controller's raster layer, gets the apply command for it
 * and turns the selection's mask tile into a new bitmap layer that copies the source layer's
 * adjustments. When both the command and the layer exist, the add-layer step and the apply step go
 * to the model as one composite step, and the controller then opens on the new layer. Otherwise a
 * "nothing is selected" toast is shown and the controller closes.
 */
package app.drawing.controller2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.view.View;

import app.bitmap.LayerTile;
import app.drawing.selection.SelectionRenderer;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.Layer;
import app.sequence.CompositeStep;
import app.sequence.Step;
import app.ui.CoroutineUtils;
import com.drawing.sketch.R;

public final class ApplyFilterClickListener implements View.OnClickListener {
    public final SelectionController panel;

    public ApplyFilterClickListener(SelectionController selectionController) {
        this.panel = selectionController;
    }

    @Override
    public final void onClick(View view) {
        SelectionController selectionController = this.panel;
        BitmapLayer bitmapLayer = selectionController.getRasterLayer();
        SelectionRenderer selectionRenderer = selectionController.buildSelection(bitmapLayer, true);
        Step step = selectionController.createApplyCommand(selectionRenderer, bitmapLayer);
        LayerTile mask = selectionRenderer.mask;
        Layer newLayer;
        // With no mask bitmap there is nothing to put into a layer, so newLayer stays null and the
        // toast branch below runs.
        if (mask.bitmap == null) {
            newLayer = null;
        } else {
            newLayer = new BitmapLayer(mask);
            newLayer.setAdjustments(bitmapLayer.adjustments);
        }
        // The command and the new layer are expected to be either both present or both missing.
        if ((step == null ? 1 : 0) != (newLayer == null ? 1 : 0)) {
            // This only reports the mismatch. Because one side is null, the flow still falls
            // through to the "nothing is selected" branch.
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        if (step != null && newLayer != null) {
            Step layerCommand = selectionController.createAddLayerCommand(newLayer);
            // Both steps reach applyLayers as a single composite, with the add-layer step listed
            // before the apply step.
            CompositeStep composite = new CompositeStep(layerCommand, step);
            selectionController.assertNotTerminated();
            selectionController.model.applyLayers(composite);
            // The controller reopens on the layer it just added rather than on the source layer.
            selectionController.open(newLayer, true);
            return;
        }
        CoroutineUtils.showToast(R.string.nothing_is_selected);
        selectionController.close(null);
    }
}
