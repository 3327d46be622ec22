/*
 * Reports the view-space box of a rectangle with a fixed width and height anchored at the layer
 * origin, mapped through the layer transform.
 */
package app.ui.bounds;

import android.graphics.RectF;

import app.ui.transform.Transform;

public final class FixedSizeBounds implements BoundsProvider {
  public final Transform layer;
  public final int width;
  public final int height;

  public FixedSizeBounds(Transform layer, int width, int height) {
    this.layer = layer;
    this.width = width;
    this.height = height;
  }

  @Override
  public void computeBounds(RectF bounds) {
    BoundsHelper.computeTransformedBounds(layer, 0, 0, width, height, bounds);
  }
}
