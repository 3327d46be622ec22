/*
 * Copies a stored MutableTransform into an image layer's imageState and updates the layer's
 * timestamp; SetLayerPatchAction creates it with a snapshot copy.
 */
package app.drawing.history.commands;

import app.model.layers.item.ImageLayer;
import app.sequence.Task;
import app.ui.transform.MutableTransform;

public final class ApplyLayerPatchAction implements Task {
    public final ImageLayer layer;
    public final MutableTransform patch;

    @Override
    public final void execute() {
        ImageLayer layer = this.layer;
        MutableTransform patch = this.patch;
        // Writes into the existing imageState object instead of swapping the reference.
        layer.imageState.copyFrom(patch);
        layer.updateTimestamp();
    }

    public ApplyLayerPatchAction(ImageLayer layer, MutableTransform patch) {
        this.layer = layer;
        this.patch = patch;
    }
}
