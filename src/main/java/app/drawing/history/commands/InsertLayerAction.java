/*
 * Inserts a layer into the stack at a stored index and makes it the selected layer. It then
 * updates the timestamps of both the old and the new selection and logs the layer counts.
 */
package app.drawing.history.commands;

import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Task;

public final class InsertLayerAction implements Task {
    public final LayerListManager manager;
    public final int index;
    public final Layer layer;

    @Override
    public final void execute() {
        int idx = this.index;
        LayerManager stack = manager.stack;

        // List.add shifts the layer at idx and all later layers up by one; idx may equal the list
        // size to append.
        stack.layers.add(idx, layer);
        Layer current = stack.selectedLayer;
        // The old selection is touched as well, since it stops being selected.
        if (current != null) current.updateTimestamp();

        stack.selectedLayer = layer;
        if (layer != null) layer.updateTimestamp();

        stack.logLayerCounts();
    }

    public InsertLayerAction(LayerListManager manager, int idx, Layer layer) {
        this.manager = manager;
        this.index = idx;
        this.layer = layer;
    }
}
