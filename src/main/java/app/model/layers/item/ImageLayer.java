/*
 * Layer showing a tagged bitmap positioned by a MutableTransform; its size is the bitmap's pixel
 * size. The copy shares the TaggedBitmap but builds a new MutableTransform from the original's.
 */
package app.model.layers.item;

import app.bitmap.TaggedBitmap;
import app.ui.transform.MutableTransform;

public class ImageLayer extends Layer {
    public final TaggedBitmap bitmap;
    public final MutableTransform imageState;

    public ImageLayer(TaggedBitmap bitmap) {
        this.bitmap = bitmap;
        this.imageState = new MutableTransform();
    }

    public ImageLayer(ImageLayer layer) {
        super(layer);
        this.bitmap = layer.bitmap;
        this.imageState = new MutableTransform(layer.imageState);
    }

    @Override
    public int getHeight() {
        return bitmap.bitmap.getHeight();
    }

    @Override
    public int getWidth() {
        return bitmap.bitmap.getWidth();
    }
}
