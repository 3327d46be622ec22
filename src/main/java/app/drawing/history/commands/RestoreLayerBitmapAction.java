/*
 * Builds a step that sets a bitmap layer's tile back to the tile the layer holds when get runs,
 * through LayerEditor.restoreBitmap.
 */
package app.drawing.history.commands;

import app.model.layers.item.BitmapLayer;
import app.sequence.Step;
import app.sequence.StepSource;

public final class RestoreLayerBitmapAction implements StepSource {
    public final LayerEditor manager;
    public final BitmapLayer layer;

    @Override
    public final Step get() {
        // state is read when get runs, not at construction, so the step captures the latest tile.
        return this.manager.restoreBitmap(this.layer.state);
    }

    public RestoreLayerBitmapAction(LayerEditor manager, BitmapLayer layer) {
        this.manager = manager;
        this.layer = layer;
    }
}
