/*
 * Supplies the width of the controller's layer after casting it to an image layer; a layer of any
 * other type throws ClassCastException.
 */
package app.drawing.controller2;

import app.model.layers.item.ImageLayer;
import app.ui.binding.IntSupplier;

public final class ImageWidthSupplier implements IntSupplier {
    public final CompositeToolController controller;

    public ImageWidthSupplier(CompositeToolController controller) {
        this.controller = controller;
    }

    @Override
    public final int get() {
        return ((ImageLayer) controller.layer).getWidth();
    }
}
