/*
 * Copies a stored ColorAdjustment into the adjustments of the layer held by a LayerActionBase and
 * then updates that layer's timestamp.
 */
package app.drawing.history.commands;

import app.model.layers.item.ColorAdjustment;
import app.model.layers.item.Layer;
import app.sequence.Task;

public final class ApplyLayerChangeAction implements Task {
    public final LayerActionBase action;
    public final ColorAdjustment adjustments;

    @Override
    public final void execute() {
        LayerActionBase action = this.action;
        ColorAdjustment adjustments = this.adjustments;
        Layer layer = action.layer;

        // copyFrom writes into the layer's existing adjustments object instead of replacing the
        // reference, so every holder of that object sees the new values.
        layer.adjustments.copyFrom(adjustments);
        layer.updateTimestamp();
    }

    public ApplyLayerChangeAction(LayerActionBase action, ColorAdjustment adjustments) {
        this.action = action;
        this.adjustments = adjustments;
    }
}
