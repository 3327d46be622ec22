/*
 * Runs when an animation ends and tears a controller down: it stops the controller, removes its
 * root view from the container, hands the controller to the controller stack and lets touches
 * through again. It then calls the finished callback, if one was given.
 */
package app.drawing.controller2;

import app.drawing.controller.OnFinishedCallback;
import app.ui.animation.AnimationCallback;

public final class AnimationEndListener implements AnimationCallback {
    public final BaseController controller;
    public final OnFinishedCallback finishedCallback;

    public AnimationEndListener(BaseController controller, OnFinishedCallback finishedCallback) {
        this.controller = controller;
        this.finishedCallback = finishedCallback;
    }

    @Override
    public final void invoke() {
        BaseController base = controller;
        OnFinishedCallback callback = finishedCallback;
        base.onStop();
        base.container.removeView(base.rootView);
        base.controllerStack.accept(base);
        base.container.setBlockTouchEvents(false);
        // The finished callback is optional and may be null.
        if (callback != null) {
            callback.onFinished();
        }
    }
}
