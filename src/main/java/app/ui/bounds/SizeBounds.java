/*
 * Reports the view-space box of an image layer, reading its width and height on each call and
 * mapping the origin-anchored rectangle through the transform.
 */
package app.ui.bounds;

import android.graphics.RectF;

import app.model.layers.item.ImageLayer;
import app.ui.transform.Transform;

public final class SizeBounds implements BoundsProvider {
  public final ImageLayer image;
  public final Transform layer;

  public SizeBounds(ImageLayer image, Transform layer) {
    this.image = image;
    this.layer = layer;
  }

  @Override
  public void computeBounds(RectF bounds) {
    BoundsHelper.computeTransformedBounds(layer, 0, 0, image.getWidth(), image.getHeight(), bounds);
  }
}
