/*
 * Builds a step that flips the visible flag of a LayerState with TouchStateAction. The reverse is
 * another ToggleBooleanAction on the same holder, since a second flip restores the flag.
 */
package app.drawing.history.commands;

import app.model.layers.LayerState;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class ToggleBooleanAction implements StepSource {
    public final LayerStateHolder state;

    @Override
    public final Step get() {
        LayerStateHolder stateHolder = this.state;
        LayerState layerState = stateHolder.state;
        TouchStateAction toggle = new TouchStateAction(layerState);
        ToggleBooleanAction revert = new ToggleBooleanAction(stateHolder);
        return new TimedStep(toggle, revert);
    }

    public ToggleBooleanAction(LayerStateHolder state) {
        this.state = state;
    }
}
