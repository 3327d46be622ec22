package app.ui.bounds;

import android.graphics.RectF;

import app.model.layers.item.ImageLayer;
import app.ui.transform.Transform;

/**
 * Bounds of the image layer's own width and height, anchored at the layer origin.
 */
public final class SizeBounds implements BoundsProvider {
  public final ImageLayer size;
  public final Transform layer;

  public SizeBounds(ImageLayer size, Transform layer) {
    this.size = size;
    this.layer = layer;
  }

  @Override
  public void computeBounds(RectF bounds) {
    BoundsHelper.computeTransformedBounds(layer, 0, 0, size.getWidth(), size.getHeight(), bounds);
  }
}
