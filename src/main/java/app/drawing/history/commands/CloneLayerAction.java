/*
 * Snapshots the layer's current color adjustments into a new ColorAdjustment and turns that
 * snapshot into a step through LayerActionBase.changeAdjustments.
 */
package app.drawing.history.commands;

import app.model.layers.item.ColorAdjustment;
import app.sequence.Step;
import app.sequence.StepSource;

public final class CloneLayerAction implements StepSource {
    public final LayerActionBase action;

    @Override
    public final Step get() {
        LayerActionBase action = this.action;
        ColorAdjustment original = action.layer.adjustments;
        // A fresh object is needed because ApplyLayerChangeAction overwrites the layer's
        // adjustments in place; sharing it would make the saved state change too.
        ColorAdjustment adjustment = new ColorAdjustment(null);
        adjustment.copyFrom(original);

        return action.changeAdjustments(adjustment);
    }

    public CloneLayerAction(LayerActionBase action) {
        this.action = action;
    }
}
