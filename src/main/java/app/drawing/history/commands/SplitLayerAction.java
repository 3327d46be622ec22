/*
 * Removes the layer at a stored index and puts two layers in its place, first at idx and second at
 * idx + 1. It then makes second the selected layer and logs the counts.
 */
package app.drawing.history.commands;

import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Task;

public final class SplitLayerAction implements Task {
    public final LayerListManager manager;
    public final int index;
    public final Layer first;
    public final Layer second;

    @Override
    public final void execute() {
        int idx = this.index;
        LayerManager stack = manager.stack;

        // Example: A B C with idx 1 and layers X and Y becomes A X Y C, one longer than before.
        stack.layers.remove(idx);
        stack.layers.add(idx, first);
        stack.layers.add(idx + 1, second);

        Layer current = stack.selectedLayer;
        // The old selection is touched first because it stops being selected.
        if (current != null) current.updateTimestamp();

        stack.selectedLayer = second;
        if (second != null) second.updateTimestamp();

        stack.logLayerCounts();
    }

    public SplitLayerAction(LayerListManager manager, int idx, Layer first, Layer second) {
        this.manager = manager;
        this.index = idx;
        this.first = first;
        this.second = second;
    }
}
