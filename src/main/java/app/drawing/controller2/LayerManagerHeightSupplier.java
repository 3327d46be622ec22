/*
 * Supplies the layer manager's drawing height, read from its height field on each call rather than
 * cached.
 */
package app.drawing.controller2;

import app.model.layers.LayerManager;
import app.ui.binding.IntSupplier;

public final class LayerManagerHeightSupplier implements IntSupplier {
    public final LayerManager layerManager;

    public LayerManagerHeightSupplier(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    @Override
    public final int get() {
        return layerManager.height;
    }
}
