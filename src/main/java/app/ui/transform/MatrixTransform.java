/*
 * Applies each rotate, scale or translate at once to the source mask as a one-step matrix, so the
 * change lives in the mask and this object always reports an identity transform.
 */
package app.ui.transform;

import android.graphics.Matrix;

import app.drawing.selection.PathMask;
import app.gesture.transform.TransformMapper;

public class MatrixTransform implements Transform {
  public final PathMask source;
  public final Matrix matrix = new Matrix();

  public MatrixTransform(PathMask source) {
    this.source = source;
  }

  @Override
  public void rotate(float dDegree) {
    // Clearing first means each call applies only its own change; setRotate turns about the
    // origin.
    matrix.reset();
    matrix.setRotate(dDegree);
    source.mask.transform(matrix);
  }

  @Override
  public void scale(float scaleX, float scaleY) {
    matrix.reset();
    matrix.setScale(scaleX, scaleY);
    source.mask.transform(matrix);
  }

  @Override
  public void translate(float dx, float dy) {
    matrix.reset();
    matrix.setTranslate(dx, dy);
    source.mask.transform(matrix);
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
