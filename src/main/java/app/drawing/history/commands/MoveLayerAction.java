package app.drawing.history.commands;

import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Task;

/**
 * Moves one layer within the stack list by removing it at from and inserting it at to; the
 * selection is left as it was.
 */
public final class MoveLayerAction implements Task {
    public final LayerListManager manager;
    public final int from;
    public final int to;

    @Override
    public final void execute() {
        int source = this.from;
        int destination = this.to;
        LayerManager stack = manager.stack;

        // Removal comes first, so to is an index into the shortened list: with A B C, from 0 and
        // to 2 give B C A.
        Layer moved = stack.layers.remove(source);
        stack.layers.add(destination, moved);
    }

    public MoveLayerAction(LayerListManager manager, int from, int to) {
        this.manager = manager;
        this.from = from;
        this.to = to;
    }
}
