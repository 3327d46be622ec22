/*
 * Duplicates the layer shown by the opacity window. It builds a copy with the copy constructor
 * that matches the layer's concrete type, then asks LayerListManager for a step that inserts the
 * copy into the layer list and pushes that step through the controller.
 */
package app.drawing.controller2;

import android.view.View;

import app.drawing.history.commands.LayerListManager;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import app.sequence.Step;

public final class DuplicateListener implements View.OnClickListener {
    public final LayerOpacityController controller;

    public DuplicateListener(LayerOpacityController layerOpacityController) {
        this.controller = layerOpacityController;
    }

    @Override
    public final void onClick(View view) {
        LayerOpacityController controller = this.controller;
        Layer layer = controller.layer;
        Layer newLayer;
        // Only bitmap, image and text layers can be copied; any other layer type throws before the
        // list is touched.
        if (layer instanceof BitmapLayer) {
            newLayer = new BitmapLayer((BitmapLayer) layer);
        } else if (layer instanceof ImageLayer) {
            newLayer = new ImageLayer((ImageLayer) layer);
        } else if (layer instanceof TextLayer) {
            newLayer = new TextLayer((TextLayer) layer);
        } else {
            throw new IllegalStateException("unrecognized layer type");
        }

        LayerManager layers = controller.getLayers();
        LayerListManager listManager = new LayerListManager(layers);
        int i = layers.indexOfLayer(controller.layer);
        // If the original is no longer in the list, the copy is dropped and the window closes
        // without pushing anything.
        if (i == -1) {
            controller.close(null);
            return;
        }
        // The copy goes right above the original.
        Step step = listManager.addLayer(newLayer, i + 1);
        controller.pushCommand(step);
    }
}
