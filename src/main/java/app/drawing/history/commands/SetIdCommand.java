package app.drawing.history.commands;

import app.model.layers.LayerState;
import app.sequence.Task;

/**
 * Sets the background colour on the holder's state and stamps lastUpdated with wall-clock
 * milliseconds.
 */
public final class SetIdCommand implements Task {
    public final LayerStateHolder target;
    public final int value;

    public SetIdCommand(LayerStateHolder target, int value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void execute() {
        var manager =target;
        var value = this.value;

        LayerState state = manager.state;

        state.backgroundColor = value;
        state.lastUpdated = System.currentTimeMillis();
    }
}
