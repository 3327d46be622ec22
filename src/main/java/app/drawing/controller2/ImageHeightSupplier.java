package app.drawing.controller2;

import app.model.layers.item.ImageLayer;
import app.ui.binding.IntSupplier;

public final class ImageHeightSupplier implements IntSupplier {
    public final ImageLayerController controller;

    public ImageHeightSupplier(ImageLayerController controller) {
        this.controller = controller;
    }

    @Override
    public final int get() {
        return ((ImageLayer) controller.layer).getHeight();
    }
}
