/*
 * Maps the four corners of a layer-space rectangle through a transform's mapper and keeps their
 * minimum and maximum, giving the axis-aligned view-space box around it even under rotation or
 * flipping.
 */
package app.ui.bounds;

import android.graphics.RectF;

import app.gesture.transform.TransformMapper;
import app.ui.transform.Transform;

public class BoundsHelper {
  /**
   * Scratch output for mapToView, shared by every call; each mapped point is read out before the
   * next map overwrites it.
   */
  public static final float[] tmpPoints = new float[2];

  public static void computeTransformedBounds(Transform layer, float left, float top, int width, int height, RectF bounds) {
    TransformMapper matrix = layer.getMatrix();
    matrix.mapToView(left, top, tmpPoints);
    float x0 = tmpPoints[0];
    float y0 = tmpPoints[1];
    float right = left + width;
    matrix.mapToView(right, top, tmpPoints);
    float minX = Math.min(x0, tmpPoints[0]);
    float maxX = Math.max(x0, tmpPoints[0]);
    float minY = Math.min(y0, tmpPoints[1]);
    float maxY = Math.max(y0, tmpPoints[1]);
    float x1 = left;
    float y1 = top + height;
    matrix.mapToView(x1, y1, tmpPoints);
    minX = Math.min(minX, tmpPoints[0]);
    maxX = Math.max(maxX, tmpPoints[0]);
    minY = Math.min(minY, tmpPoints[1]);
    maxY = Math.max(maxY, tmpPoints[1]);
    matrix.mapToView(right, y1, tmpPoints);
    minX = Math.min(minX, tmpPoints[0]);
    maxX = Math.max(maxX, tmpPoints[0]);
    minY = Math.min(minY, tmpPoints[1]);
    maxY = Math.max(maxY, tmpPoints[1]);

    // Taking min and max keeps left <= right and top <= bottom even when a negative scale reverses
    // the corners.
    bounds.left = minX;
    bounds.right = maxX;
    bounds.top = minY;
    bounds.bottom = maxY;
  }
}
