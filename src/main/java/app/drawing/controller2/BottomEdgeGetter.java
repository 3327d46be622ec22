package app.drawing.controller2;

import android.graphics.Bitmap;

import app.model.layers.LayerSize;
import app.ui.binding.IntSupplier;

/**
 * Supplies layerSize.getTop() plus the height of the layer bitmap. Example: 40 and a 100-pixel
 * bitmap give 140.
 */
public final class BottomEdgeGetter implements IntSupplier {
    public final LayerSize toolSettings;

    public BottomEdgeGetter(LayerSize layerSize) {
        this.toolSettings = layerSize;
    }

    @Override
    public final int get() {
        LayerSize layerSize = this.toolSettings;
        int height = layerSize.getTop();
        Bitmap bitmap = layerSize.layer.state.bitmap;
        // A missing bitmap counts as 0, so the result is getTop() alone.
        return height + (bitmap == null ? 0 : bitmap.getHeight());
    }
}
