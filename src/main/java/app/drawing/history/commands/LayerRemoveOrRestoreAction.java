/*
 * Builds a step that removes the layer at a stored index with RemoveLayerAction, paired with an
 * AddLayerAction for the same index.
 */
package app.drawing.history.commands;

import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class LayerRemoveOrRestoreAction implements StepSource {
    public final LayerListManager manager;
    public final int index;

    @Override
    public final Step get() {
        int idx = this.index;
        // Both halves share one index, so each reverses the other at the same position.
        return new TimedStep(new RemoveLayerAction(manager, idx), new AddLayerAction(manager, idx));
    }

    public LayerRemoveOrRestoreAction(LayerListManager manager, int idx) {
        this.manager = manager;
        this.index = idx;
    }
}
