/*
 * Flips the visible flag of a LayerState and stamps lastUpdated with the current wall-clock time
 * in milliseconds.
 */
package app.drawing.history.commands;

import app.model.layers.LayerState;
import app.sequence.Task;

public final class TouchStateAction implements Task {
    public final LayerState state;

    @Override
    public final void execute() {
        LayerState layerState = this.state;
        layerState.visible = !layerState.visible;
        // The stamp is set after the flip, so it marks the moment of this change.
        layerState.lastUpdated = System.currentTimeMillis();
    }

    public TouchStateAction(LayerState state) {
        this.state = state;
    }
}
