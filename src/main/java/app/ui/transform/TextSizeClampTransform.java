/*
 * Wraps another transform for text layers: moves and rotations pass straight through, but a scale
 * changes the font size in the bound text style instead of scaling the layer, keeping it between
 * two dimension resources read once at construction.
 */
package app.ui.transform;

import android.content.res.Resources;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

import app.gesture.transform.TransformMapper;
import app.model.layers.TextStyle;
import app.ui.binding.ProgressBinder;

public class TextSizeClampTransform implements Transform {
  public final Transform delegate;
  public final ProgressBinder<TextStyle> textStyleHolder;
  public final float minTextSize;
  public final float maxTextSize;

  public TextSizeClampTransform(Transform delegate, ProgressBinder<TextStyle> textStyleHolder) {
    this.delegate = delegate;
    this.textStyleHolder = textStyleHolder;

    Resources res = SBApplication.getContext().getResources();
    minTextSize = res.getDimension(R.dimen.text_layer_min_text_size);
    maxTextSize = res.getDimension(R.dimen.text_layer_max_text_size);
  }

  @Override
  public float getTranslateX() {
    return delegate.getTranslateX();
  }

  @Override
  public float getScaleX() {
    return delegate.getScaleX();
  }

  @Override
  public void rotate(float dDegree) {
    delegate.rotate(dDegree);
  }

  @Override
  public float getScaleY() {
    return delegate.getScaleY();
  }

  @Override
  public void scale(float scaleX, float scaleY) {
    // Only the sign of the scale goes to the delegate; its size changes the font size
    float signX = scaleX > 0 ? 1 : -1;
    // A zero or negative scale counts as -1, so a scale of 0 flips the layer.
    float signY = scaleY > 0 ? 1 : -1;
    // Only scaleX sets the font change; the size of scaleY is ignored.
    float realScale = Math.abs(scaleX);
    delegate.scale(signX, signY);

    TextStyle currentStyle = textStyleHolder.value;
    // Font 20 with scale 1.5 gives 30, then held between the minimum and maximum text size; a
    // scale of 0 drops to the minimum.
    float newTextSize = currentStyle.fontSize * realScale;
    newTextSize = Math.min(newTextSize, maxTextSize);
    newTextSize = Math.max(newTextSize, minTextSize);
    TextStyle newStyle = new TextStyle(currentStyle.fontFamily, currentStyle.fontStyle, newTextSize);
    // A new style object replaces the old one rather than editing it in place.
    textStyleHolder.setValue(newStyle);
  }

  @Override
  public float getRotation() {
    return delegate.getRotation();
  }

  @Override
  public void translate(float dx, float dy) {
    delegate.translate(dx, dy);
  }

  @Override
  public float getTranslateY() {
    return delegate.getTranslateY();
  }

  @Override
  public TransformMapper getMatrix() {
    return TransformMatrixFactory.create(this);
  }
}
