/*
 * Builds a step that flips the visible flag of the held layer. Its reverse is another
 * LayerToggleAction on the same action, since a second flip restores the flag.
 */
package app.drawing.history.commands;

import app.model.layers.item.Layer;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class LayerToggleAction implements StepSource {
    public final LayerActionBase action;

    @Override
    public final Step get() {
        LayerActionBase action = this.action;
        Layer layer = action.layer;
        ToggleLayerFlag toggle = new ToggleLayerFlag(layer);
        LayerToggleAction revert = new LayerToggleAction(action);
        return new TimedStep(toggle, revert);
    }

    public LayerToggleAction(LayerActionBase manager) {
        this.action = manager;
    }
}
