/*
 * Holds the layer an edit applies to and builds color-adjustment steps for that layer.
 */
package app.drawing.history.commands;

import app.model.layers.item.ColorAdjustment;
import app.model.layers.item.Layer;
import app.sequence.Step;
import app.sequence.TimedStep;

public class LayerActionBase {
    public final Layer layer;

    public LayerActionBase(Layer layer) {
        this.layer = layer;
    }

    /**
     * Pairs applying the given adjustment with a CloneLayerAction, which snapshots the adjustments
     * in effect when it runs.
     */
    public Step changeAdjustments(ColorAdjustment adjustment) {
        return new TimedStep(new ApplyLayerChangeAction(this, adjustment),
                new CloneLayerAction(this));
    }
}
