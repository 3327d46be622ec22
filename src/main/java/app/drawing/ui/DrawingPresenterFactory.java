package app.drawing.ui;

import com.dalnono.sketchbook.drawing.transformation.animation.TransformationAnimation;

/**
 * The callbacks a new DrawingPresenter is built with.
 */
public final class DrawingPresenterFactory {

    public interface PresenterDependencies {
    }

    public final DrawingPresenter.ValueConsumer presenterCallback;
    public final DrawingPresenter.ValueConsumer layerCallback;
    public final TransformationAnimation.AnimationHost transformationAnimationFactory;

    public DrawingPresenterFactory(DrawingPresenter.ValueConsumer presenterCallback,
                                   DrawingPresenter.ValueConsumer layerCallback,
                                   TransformationAnimation.AnimationHost transformationAnimationFactory) {
        this.presenterCallback = presenterCallback;
        this.layerCallback = layerCallback;
        this.transformationAnimationFactory = transformationAnimationFactory;
    }
}
