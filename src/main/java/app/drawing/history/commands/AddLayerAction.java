/*
 * Builds a step that puts back, at a stored index, the layer found at that same index when get
 * runs, by calling LayerListManager.addLayer.
 */
package app.drawing.history.commands;

import app.sequence.Step;
import app.sequence.StepSource;

public final class AddLayerAction implements StepSource {
    public final LayerListManager manager;
    public final int index;

    @Override
    public final Step get() {
        int idx = this.index;
        // The layer is read at call time, so the list must already hold a layer at index or the
        // list throws.
        return manager.addLayer(manager.stack.layers.get(idx), idx);
    }

    public AddLayerAction(LayerListManager manager, int idx) {
        this.manager = manager;
        this.index = idx;
    }
}
