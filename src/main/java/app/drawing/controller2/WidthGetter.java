/*
 * Returns the layer manager's width field on every get() call, so a later change to the canvas
 * width is seen.
 */
package app.drawing.controller2;

import app.model.layers.LayerManager;
import app.ui.binding.IntSupplier;

public final class WidthGetter implements IntSupplier {
    public final LayerManager canvasSize;

    public WidthGetter(LayerManager layerManager) {
        this.canvasSize = layerManager;
    }

    @Override
    public final int get() {
        return this.canvasSize.width;
    }
}
