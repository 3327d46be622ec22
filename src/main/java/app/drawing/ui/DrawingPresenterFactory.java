/*
 * Stores the three callbacks a presenter is built with; each is fixed at construction and exposed
 * as a public final field.
 */
package app.drawing.ui;

import com.dalnono.sketchbook.drawing.transformation.animation.TransformationAnimation;

/**
 * The callbacks a new DrawingPresenter is built with.
 */
public final class DrawingPresenterFactory {

    /**
     * Declares no methods; ToolPanelListener implements it alongside ValueConsumer, so it serves
     * only as a type.
     */
    public interface PresenterDependencies {
    }

    public final DrawingPresenter.ValueConsumer presenterCallback;
    public final DrawingPresenter.ValueConsumer layerCallback;
    public final TransformationAnimation.AnimationHost animationHost;

    public DrawingPresenterFactory(DrawingPresenter.ValueConsumer presenterCallback,
                                   DrawingPresenter.ValueConsumer layerCallback,
                                   TransformationAnimation.AnimationHost animationHost) {
        this.presenterCallback = presenterCallback;
        this.layerCallback = layerCallback;
        this.animationHost = animationHost;
    }
}
