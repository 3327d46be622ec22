/*
 * Builds a replacement step that puts back, at a stored index, the layer found there when get
 * runs, using LayerListManager.insertLayer.
 */
package app.drawing.history.commands;

import app.sequence.Step;
import app.sequence.StepSource;

public final class RestoreLayerAtIndexAction implements StepSource {
    public final LayerListManager manager;
    public final int index;

    @Override
    public final Step get() {
        int idx = this.index;
        // The list must hold a layer at idx or get throws.
        return manager.insertLayer(manager.stack.layers.get(idx), idx);
    }

    public RestoreLayerAtIndexAction(LayerListManager manager, int idx) {
        this.manager = manager;
        this.index = idx;
    }
}
