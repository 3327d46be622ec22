/*
 * Common operations for moving, scaling and rotating a layer, plus readback of its values and a
 * mapper built from them.
 */
package app.ui.transform;

import app.gesture.transform.TransformMapper;

public interface Transform {
  void rotate(float dDegree);

  void scale(float scaleX, float scaleY);

  void translate(float dx, float dy);

  float getTranslateX();

  float getScaleX();

  TransformMapper getMatrix();

  float getScaleY();

  float getRotation();

  float getTranslateY();
}
