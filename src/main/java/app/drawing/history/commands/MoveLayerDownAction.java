/*
 * Builds a step that removes the layer at index - 1 and puts two layers in its place with
 * SplitLayerAction: the one getLayer returns for index - 1, followed by the one at index.
 * MoveLayerUpAction at index - 1 builds the reverse.
 */
package app.drawing.history.commands;

import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class MoveLayerDownAction implements StepSource {
    public final LayerListManager manager;
    public final int index;

    @Override
    public final Step get() {
        int idx = this.index;
        LayerManager stack = manager.stack;
        // SplitLayerAction removes at next, so index must be at least 1.
        int next = idx - 1;

        Layer from = stack.getLayer(next);
        Layer to = manager.stack.layers.get(idx);
        SplitLayerAction transfer = new SplitLayerAction(manager, next, from, to);
        MoveLayerUpAction restore = new MoveLayerUpAction(manager, next);

        long cost = LayerListManager.byteSize(from);
        // The cost counts both layers the step holds; for example, 4000 and 6000 bytes give 10000.
        long expected = LayerListManager.byteSize(to) + cost;

        return new TimedStep(transfer, restore, expected);
    }

    public MoveLayerDownAction(LayerListManager manager, int idx) {
        this.manager = manager;
        this.index = idx;
    }
}
