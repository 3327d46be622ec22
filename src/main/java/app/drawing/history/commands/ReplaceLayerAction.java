/*
 * Removes the layers at idx and idx - 1 and puts a single layer at idx - 1, then makes that layer
 * the selected one.
 */
package app.drawing.history.commands;

import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Task;

public final class ReplaceLayerAction implements Task {
    public final LayerListManager manager;
    public final int index;
    public final Layer layer;

    @Override
    public final void execute() {
        int idx = this.index;
        LayerManager stack = manager.stack;

        // The higher index is removed first so that the lower one does not shift; with A B C D,
        // idx 2 and layer X, C then B go and the result is A X D.
        stack.layers.remove(idx);
        stack.layers.remove(idx - 1);
        stack.layers.add(idx - 1, layer);

        Layer current = stack.selectedLayer;
        // The old selection's timestamp is updated because it stops being selected.
        if (current != null) current.updateTimestamp();

        stack.selectedLayer = layer;
        if (layer != null) layer.updateTimestamp();

        stack.logLayerCounts();
    }

    public ReplaceLayerAction(LayerListManager manager, int idx, Layer layer) {
        this.manager = manager;
        this.index = idx;
        this.layer = layer;
    }
}
