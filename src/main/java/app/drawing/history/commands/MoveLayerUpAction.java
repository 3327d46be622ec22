/*
 * Builds a step that collapses the layers at index and index + 1 into the layer now at index, via
 * ReplaceLayerAction at index + 1. MoveLayerDownAction at index + 1 builds the reverse.
 */
package app.drawing.history.commands;

import app.model.layers.item.Layer;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class MoveLayerUpAction implements StepSource {
    public final LayerListManager manager;
    public final int index;

    @Override
    public final Step get() {
        int idx = this.index;
        Layer current = manager.stack.layers.get(idx);
        int next = idx + 1;
        // The cost is only the kept layer's size, since this step holds a single layer.
        return new TimedStep(new ReplaceLayerAction(manager, next, current), new MoveLayerDownAction(manager, next),
                LayerListManager.byteSize(current));
    }

    public MoveLayerUpAction(LayerListManager manager, int idx) {
        this.manager = manager;
        this.index = idx;
    }
}
