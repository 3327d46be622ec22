/*
 * Supplies the text height measured from the text controller's paint, negated: a height of 40 is
 * returned as -40.
 */
package app.drawing.controller2;

import app.model.layers.item.TextLayer;
import app.ui.binding.IntSupplier;

public final class NegatedValueSupplier implements IntSupplier {
    public final TextLayerController controller;

    public NegatedValueSupplier(TextLayerController controller) {
        this.controller = controller;
    }

    @Override
    public final int get() {
        return -TextLayer.getTextHeight(controller.paint);
    }
}
