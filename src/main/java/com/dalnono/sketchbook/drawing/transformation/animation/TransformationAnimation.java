/*
 * Animates a MutableTransform from its current values to a size centered in the view, with the
 * rotation brought back to a whole turn. createAnimator builds an ObjectAnimator that calls
 * setTransformationValues by reflection each frame, and that setter writes the values into the
 * state and notifies the drawing listener.
 */
package com.dalnono.sketchbook.drawing.transformation.animation;

import android.animation.FloatArrayEvaluator;
import android.animation.ObjectAnimator;

import androidx.annotation.Keep;

import app.drawing.ui.AnimationListenerAdapter;
import app.drawing.ui.DrawingPresenter;
import app.ui.animation.AnimationCallback;
import app.ui.transform.MutableTransform;

public class TransformationAnimation {
    public final MutableTransform state;
    public final int width;
    public final int height;
    public final int viewWidth;
    public final int viewHeight;
    public final AnimationCallback layer;
    public final AnimationHost host;

    public interface AnimationHost {

    }

    public TransformationAnimation(MutableTransform state, int width, int height, int viewWidth, int viewHeight, AnimationCallback layer, AnimationHost host) {
        this.state = state;
        this.width = width;
        this.height = height;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.layer = layer;
        this.host = host;
    }

    public final ObjectAnimator createAnimator(float newSize) {
        // The evaluator writes every frame into this one reused array.
        FloatArrayEvaluator evaluator = new FloatArrayEvaluator(new float[5]);
        float[] start = new float[5];
        state.normalizeRotation();
        state.getValues(start);
        // Five values in the order getValues fills them: two center offsets, newSize twice and
        // rotation; a rotation below 180 ends at 0, any other at 360.
        float[] end = new float[] {
                MutableTransform.centerOffset(newSize, width, viewWidth),
                MutableTransform.centerOffset(newSize, height, viewHeight),
                newSize,
                newSize,
                state.rotation < 180 ? 0 : 360.0F
        };
        return ObjectAnimator.ofObject(this, "transformationValues", evaluator, start, end);
    }

    @Keep
    public void setTransformationValues(float[] array) {
        state.setValues(array);
        // host must be an AnimationListenerAdapter; with no listener the state still changes but
        // nothing is notified.
        DrawingPresenter.Listener listener = ((AnimationListenerAdapter) host).drawingModel.listener;
        if (listener != null) {
            listener.onTransformationChanged();
        }
    }
}
