/*
 * Supplies the right edge of a layer: its left offset plus its bitmap's width, or only the left
 * offset when there is no bitmap. Left 10 and width 200 give 210.
 */
package app.drawing.controller2;

import android.graphics.Bitmap;

import app.model.layers.LayerSize;
import app.ui.binding.IntSupplier;

public final class BitmapWidthSupplier implements IntSupplier {
    public final LayerSize layerSize;

    public BitmapWidthSupplier(LayerSize layerSize) {
        this.layerSize = layerSize;
    }

    @Override
    public final int get() {
        LayerSize size = layerSize;
        int left = size.getLeft();
        Bitmap bitmap = size.layer.state.bitmap;
        return left + (bitmap == null ? 0 : bitmap.getWidth());
    }
}
