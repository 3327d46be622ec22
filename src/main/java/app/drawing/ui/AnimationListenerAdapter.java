/*
 * Ties a TransformationAnimation to the DrawingFragment as its AnimationHost; the fragment, fixed
 * at construction, is the only state it holds.
 */
package app.drawing.ui;

import com.dalnono.sketchbook.drawing.transformation.animation.TransformationAnimation;

/**
 * Host of the zoom-to-fit animation: each frame is reported to the drawing fragment's listener.
 */
public final class AnimationListenerAdapter implements TransformationAnimation.AnimationHost {
    public final DrawingFragment drawingModel;

    public AnimationListenerAdapter(DrawingFragment drawingModel) {
        this.drawingModel = drawingModel;
    }
}
