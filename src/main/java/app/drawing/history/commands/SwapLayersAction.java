/*
 * Builds a step that moves a layer from one index to another with MoveLayerAction. Its reverse is
 * a SwapLayersAction with the two indices exchanged.
 */
package app.drawing.history.commands;

import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class SwapLayersAction implements StepSource {
    public final LayerListManager manager;
    public final int from;
    public final int to;

    @Override
    public final Step get() {
        int source = this.from;
        int destination = this.to;

        MoveLayerAction forward = new MoveLayerAction(manager, source, destination);
        // Moving back restores the order: A B C, moved from 0 to 2, gives B C A, and moving from 2
        // to 0 gives A B C.
        SwapLayersAction revert = new SwapLayersAction(manager, destination, source);
        return new TimedStep(forward, revert);
    }

    public SwapLayersAction(LayerListManager manager, int from, int to) {
        this.manager = manager;
        this.from = from;
        this.to = to;
    }
}
