/*
 * Replaces the layer at a stored index with a given layer and selects it. It updates the
 * timestamps of the old and the new selection, then logs the layer counts.
 */
package app.drawing.history.commands;

import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Task;

public final class SetActiveLayerAction implements Task {
    public final LayerListManager manager;
    public final Layer layer;
    public final int index;

    @Override
    public final void execute() {
        int idx = this.index;
        LayerManager stack = manager.stack;

        // Removing and then adding at the same index keeps the list size unchanged and leaves the
        // other layers where they were.
        stack.layers.remove(idx);
        stack.layers.add(idx, layer);

        Layer current = stack.selectedLayer;
        if (current != null) current.updateTimestamp();

        stack.selectedLayer = layer;
        // A null layer is still stored and selected, but no timestamp is updated for it.
        if (layer != null) layer.updateTimestamp();

        stack.logLayerCounts();
    }

    public SetActiveLayerAction(LayerListManager manager, Layer layer, int idx) {
        this.manager = manager;
        this.layer = layer;
        this.index = idx;
    }
}
