/*
 * Gives a bitmap layer's left and top offsets, reporting 0 for both while its tile has no bitmap.
 */
package app.model.layers;

import app.model.layers.item.BitmapLayer;

public class LayerSize {

    public final BitmapLayer layer;

    public LayerSize(BitmapLayer layer) {
        this.layer = layer;
    }

    public int getLeft() {
        return layer.state.bitmap == null ? 0 : layer.state.left;
    }

    public int getTop() {
        return layer.state.bitmap == null ? 0 : layer.state.top;
    }
}
