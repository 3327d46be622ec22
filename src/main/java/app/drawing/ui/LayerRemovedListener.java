/*
 * Removes the finished controller from the activity's middleControllers, so each middle controller
 * leaves that collection as soon as its view is gone.
 */
package app.drawing.ui;

import app.drawing.controller.ResultSink;
import app.drawing.controller.shape.BaseController;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Runs when a middle controller's view is gone.
 */
public final class LayerRemovedListener implements ResultSink<BaseController> {
    public final DrawingActivity activity;

    public LayerRemovedListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(BaseController controller) {
        activity.middleControllers.remove(controller);
    }
}
