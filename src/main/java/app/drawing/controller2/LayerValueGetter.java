/*
 * Supplies the height of the controller's layer after casting it to an image layer; a layer of
 * another type throws ClassCastException.
 */
package app.drawing.controller2;

import app.model.layers.item.ImageLayer;
import app.ui.binding.IntSupplier;

public final class LayerValueGetter implements IntSupplier {
    public final CompositeToolController controller;

    public LayerValueGetter(CompositeToolController controller) {
        this.controller = controller;
    }

    @Override
    public final int get() {
        return ((ImageLayer) controller.layer).getHeight();
    }
}
