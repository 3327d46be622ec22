/*
 * Moves a set of points in place: each operation rewrites the x and y of every array given, and
 * the getters report identity because the result lives in the points.
 */
package app.ui.transform;

import app.gesture.transform.TransformMapper;

public class PointArrayTransform implements Transform {
  public final float[][] points;

  public PointArrayTransform(float[]... points) {
    // The arrays are kept as passed, so callers see each change in their own arrays.
    this.points = points;
  }

  @Override
  public void rotate(float dDegree) {
    for (float[] p : points) {
      float x = p[0];
      float y = p[1];
      // Rotates about the origin; at 90 degrees (1, 0) becomes about (0, 1). The new y uses the
      // old x saved above.
      p[0] = (float) (x * Math.cos(Math.toRadians(dDegree)) - y * Math.sin(Math.toRadians(dDegree)));
      p[1] = (float) (y * Math.cos(Math.toRadians(dDegree)) + x * Math.sin(Math.toRadians(dDegree)));
    }
  }

  @Override
  public void scale(float scaleX, float scaleY) {
    for (float[] p : points) {
      p[0] *= scaleX;
      p[1] *= scaleY;
    }
  }

  @Override
  public void translate(float dx, float dy) {
    for (float[] p : points) {
      p[0] += dx;
      p[1] += dy;
    }
  }

  @Override
  public float getTranslateX() {
    return 0;
  }

  @Override
  public float getScaleX() {
    return 1;
  }

  @Override
  public TransformMapper getMatrix() {
    return TransformMatrixFactory.create(this);
  }

  @Override
  public float getScaleY() {
    return 1;
  }

  @Override
  public float getRotation() {
    return 0;
  }

  @Override
  public float getTranslateY() {
    return 0;
  }
}
