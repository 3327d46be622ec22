/*
 * Holds a step until its controller closes; onFinished hands it to the presenter reached through
 * host.activity.
 */
package app.drawing.ui;

import app.drawing.controller.OnFinishedCallback;
import app.sequence.Step;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Applies a top controller's step once the controller has closed.
 */
public final class ReplaceLayerCallback implements OnFinishedCallback {
    public final DrawingActivity.NullLayerCallbacks host;
    public final Step step;

    public ReplaceLayerCallback(DrawingActivity.NullLayerCallbacks host, Step step) {
        this.host = host;
        this.step = step;
    }

    @Override
    public void onFinished() {
        // Going through applyLayers makes the step undoable and clears the redo list.
        host.activity.drawingDocument.applyLayers(step);
    }
}
