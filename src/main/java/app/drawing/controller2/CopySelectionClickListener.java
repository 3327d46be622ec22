/*
 * Copies the selected part of the raster layer into a new bitmap layer that keeps the source
 * layer's adjustments. It then adds the copy to the model as a step and opens it in the
 * controller. With nothing selected, it shows a toast and closes instead.
 */
package app.drawing.controller2;

import app.model.layers.item.Layer;
import app.bitmap.LayerTile;
import app.model.layers.item.BitmapLayer;
import app.sequence.Step;

import android.view.View;

import com.drawing.sketch.R;

import app.ui.CoroutineUtils;

public final class CopySelectionClickListener implements View.OnClickListener {
    public final SelectionController controller;

    public CopySelectionClickListener(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SelectionController c = controller;
        BitmapLayer layer = c.getRasterLayer();
        LayerTile tile = c.buildSelection(layer, false).mask;
        Layer copy;
        // A mask without a bitmap counts as an empty selection.
        if (tile.bitmap == null) {
            copy = null;
        } else {
            copy = new BitmapLayer(tile);
            copy.setAdjustments(layer.adjustments);
        }
        if (copy == null) {
            CoroutineUtils.showToast(R.string.nothing_is_selected);
            c.close(null);
        } else {
            Step step = c.createAddLayerCommand(copy);
            // The controller must not be terminated before the add-layer step is applied to the
            // model.
            c.assertNotTerminated();
            c.model.applyLayers(step);
            c.open(copy, true);
        }
    }
}
