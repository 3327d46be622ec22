/*
 * Supplies the width of the controller's current text as measured with its paint, recomputed on
 * every call so text or paint changes are picked up.
 */
package app.drawing.controller2;

import app.model.layers.item.TextLayer;
import app.ui.binding.IntSupplier;

public final class TextPositionSupplier implements IntSupplier {
    public final TextLayerController controller;

    public TextPositionSupplier(TextLayerController controller) {
        this.controller = controller;
    }

    @Override
    public final int get() {
        TextLayerController c = controller;
        return TextLayer.measureTextWidth(c.text, c.paint);
    }
}
