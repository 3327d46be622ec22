/*
 * Removes the layer at a stored index. If that layer was selected, the selection moves to a
 * neighbouring layer.
 */
package app.drawing.history.commands;

import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Task;

public final class RemoveLayerAction implements Task {
    public final LayerListManager manager;
    public final int index;

    @Override
    public final void execute() {
        int idx = this.index;
        LayerManager stack = manager.stack;

        Layer removed = stack.layers.remove(idx);
        if (stack.selectedLayer == removed) {
            // An empty list selects nothing; otherwise the layer below at idx - 1 is selected, or
            // the new first layer when idx was 0. Removing selected C from A B C D selects B.
            if (stack.layers.size() == 0) {
                stack.setSelectedLayer(null);
            } else if (idx != 0) {
                stack.setSelectedLayer(stack.layers.get(idx - 1));
            } else {
                stack.setSelectedLayer(stack.layers.get(0));
            }
            // Counts are logged only when the selection changed.
            stack.logLayerCounts();
        }
    }

    public RemoveLayerAction(LayerListManager manager, int idx) {
        this.manager = manager;
        this.index = idx;
    }
}
