/*
 * Flips a layer's visible flag and updates its timestamp, so running it twice leaves the flag as
 * it was.
 */
package app.drawing.history.commands;

import app.model.layers.item.Layer;
import app.sequence.Task;

public final class ToggleLayerFlag implements Task {
    public final Layer layer;

    @Override
    public final void execute() {
        Layer layer = this.layer;
        layer.visible = !layer.visible;
        layer.updateTimestamp();
    }

    public ToggleLayerFlag(Layer layer) {
        this.layer = layer;
    }
}
