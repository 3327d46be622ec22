/*
 * Measures the current text with the given paint and maps the resulting box through the layer
 * transform to get its view-space bounds.
 */
package app.ui.bounds;

import android.graphics.Paint;
import android.graphics.RectF;

import app.drawing.controller2.TextLayerRef;
import app.ui.transform.Transform;

public final class TextLayerBounds implements BoundsProvider {
  public final TextLayerRef text;
  public final Paint paint;
  public final Transform layer;

  public TextLayerBounds(TextLayerRef text, Paint paint, Transform layer) {
    this.text = text;
    this.paint = paint;
    this.layer = layer;
  }

  @Override
  public void computeBounds(RectF bounds) {
    // Rounding up turns a measured 40.2 into 41, so the box never falls short of the drawn text.
    int width = (int) Math.ceil(paint.measureText(text.controller.text));
    int height = (int) Math.ceil(paint.getTextSize());
    // Text is drawn above its baseline, so the box starts at -height
    BoundsHelper.computeTransformedBounds(layer, 0, -height, width, height, bounds);
  }
}
