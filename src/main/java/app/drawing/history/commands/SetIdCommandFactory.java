package app.drawing.history.commands;

import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class SetIdCommandFactory implements StepSource {
    public final LayerStateHolder holder;

    public SetIdCommandFactory(LayerStateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Step get() {
        var manager = holder;

        // The colour is captured when get() runs, not when the factory is built. The step's own
        // source is a new factory on the same holder.
        return new TimedStep(new SetIdCommand(manager, manager.state.backgroundColor),
                new SetIdCommandFactory(manager));
    }
}
