/*
 * Finishes a controller's termination after its fade animation. It detaches the view, hands the
 * controller to its termination sink, re-enables container touches, then calls the optional
 * finished callback.
 */
package app.drawing.controller.shape;

import app.drawing.controller.OnFinishedCallback;
import app.ui.animation.AnimationCallback;

public final class ControllerRemovalListener implements AnimationCallback {
    public final BaseController controller;
    public final OnFinishedCallback finishedCallback;

    public ControllerRemovalListener(BaseController controller, OnFinishedCallback finishedCallback) {
        this.controller = controller;
        this.finishedCallback = finishedCallback;
    }

    @Override
    public final void invoke() {
        controller.container.removeView(controller.view);
        controller.terminationSink.accept(controller);
        controller.container.setBlockTouchEvents(false);
        // The close listeners pass null, so the callback is optional.
        if (finishedCallback != null) {
            finishedCallback.onFinished();
        }
    }
}
