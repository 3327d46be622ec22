/*
 * Holds a transform as five plain values: translation, per-axis scale and rotation in degrees.
 * Rotate, scale and translate replace the stored values rather than adding to them, and getMatrix
 * builds a new mapper from this object on each call.
 */
package app.ui.transform;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.gesture.transform.TransformMapper;
public class MutableTransform implements Transform {
  public float translateX;
  public float translateY;
  public float scaleX = 1.f;
  public float scaleY = 1.f;
  public float rotation;

  public MutableTransform() {
  }

  /**
   * Copies through a five-slot array in the order translateX, translateY, scaleX, scaleY,
   * rotation, the same order setValues and getValues use.
   */
  public MutableTransform(MutableTransform source) {
    float[] values = new float[5];
    source.getValues(values);
    setValues(values);
  }

  public MutableTransform(float translateX, float translateY, float scaleX, float scaleY, float rotation) {
    this.translateX = translateX;
    this.translateY = translateY;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.rotation = rotation;
  }

  @Override
  public float getTranslateX() {
    return translateX;
  }

  @Override
  public float getScaleX() {
    return scaleX;
  }

  @Override
  public TransformMapper getMatrix() {
    return new TransformMapper(this);
  }

  @Override
  public void rotate(float dDegree) {
    // Sets the angle outright: rotate(30) on a transform at 45 leaves 30, not 75.
    this.rotation = dDegree;
  }

  @Override
  public float getScaleY() {
    return scaleY;
  }

  @Override
  public void scale(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  @Override
  public float getRotation() {
    return rotation;
  }

  @Override
  public void translate(float dx, float dy) {
    this.translateX = dx;
    this.translateY = dy;
  }

  @Override
  public float getTranslateY() {
    return translateY;
  }

  public void copyFrom(MutableTransform source) {
    this.translateX = source.translateX;
    this.translateY = source.translateY;
    this.scaleX = source.scaleX;
    this.scaleY = source.scaleY;
    this.rotation = source.rotation;
  }

  public void setValues(float[] values) {
    this.translateX = values[0];
    this.translateY = values[1];
    this.scaleX = values[2];
    this.scaleY = values[3];
    this.rotation = values[4];
  }

  public void getValues(float[] values) {
    values[0] = translateX;
    values[1] = translateY;
    values[2] = scaleX;
    values[3] = scaleY;
    values[4] = rotation;
  }

  /**
   * Offset that centres a scaled item on the canvas: item 100, scale 2, canvas 300 gives (300 -
   * 200) / 2 = 50; it turns negative when the scaled item is larger than the canvas.
   */
  public static float centerOffset(float itemSize, float scale, float canvasSize) {
    float scaledSize = itemSize * scale;
    return (canvasSize - scaledSize) / 2.f;
  }

  public void normalizeRotation() {
    // Brings the angle into [0, 360): -30 becomes 330 and 725 becomes 5.
    while (rotation < 0) {
      rotation += 360;
    }
    while (rotation >= 360) {
      rotation -= 360;
    }

    if (rotation >= 0 && rotation < 360) {
      // ok
    } else {
      // only reached when the rotation is NaN
      FirebaseCrashlytics.getInstance().recordException(new Exception());
    }
  }
}
