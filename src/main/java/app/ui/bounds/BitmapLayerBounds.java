/*
 * Computes a bitmap layer's on-screen box from its stored offset and the current bitmap's pixel
 * size, mapped through the layer transform.
 */
package app.ui.bounds;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.model.layers.LayerSize;
import app.ui.transform.Transform;

public final class BitmapLayerBounds implements BoundsProvider {
  public final LayerSize size;
  public final Transform layer;

  public BitmapLayerBounds(Transform layer, LayerSize size) {
    this.layer = layer;
    this.size = size;
  }

  @Override
  public void computeBounds(RectF bounds) {
    float left = size.getLeft();
    float top = size.getTop();
    // A missing bitmap counts as an empty area
    Bitmap bitmap = size.layer.state.bitmap;
    // Width and height are read on every call, so a replaced bitmap is picked up without
    // rebuilding this object.
    int width = bitmap == null ? 0 : bitmap.getWidth();
    int height = bitmap != null ? bitmap.getHeight() : 0;
    BoundsHelper.computeTransformedBounds(layer, left, top, width, height, bounds);
  }
}
