/*
 * Layer whose content is a LayerTile with maximum size, offsets and an optional bitmap; its
 * reported width and height are the tile's maximum, not the bitmap's.
 */
package app.model.layers.item;

import android.graphics.Bitmap;

import app.bitmap.LayerTile;

public class BitmapLayer extends Layer {
    public LayerTile state;

    public BitmapLayer(int maxWidth, int maxHeight) {
        this.state = new LayerTile(maxWidth, maxHeight);
    }

    public BitmapLayer(LayerTile state) {
        this.state = state;
    }

    /**
     * Visibility and adjustments come from Layer's copy constructor; a null bitmap stays null in
     * the copy's new tile.
     */
    public BitmapLayer(BitmapLayer layer) {
        super(layer);
        this.state = new LayerTile(layer.state.maxWidth, layer.state.maxHeight,
                layer.state.left, layer.state.top, layer.state.bitmap == null ?
                null : Bitmap.createBitmap(layer.state.bitmap));
    }

    @Override
    public int getHeight() {
        return state.maxHeight;
    }

    @Override
    public int getWidth() {
        return state.maxWidth;
    }
}
