/*
 * Task that points the bitmap layer's state at the given tile object and updates the layer's
 * timestamp.
 */
package app.drawing.history.commands;

import app.bitmap.LayerTile;
import app.model.layers.item.BitmapLayer;
import app.sequence.Task;

public final class SetBitmapCommand implements Task {
    public final BitmapLayer layer;
    public final LayerTile tile;

    public SetBitmapCommand(BitmapLayer layer, LayerTile tile) {
        this.layer = layer;
        this.tile = tile;
    }

    @Override
    public final void execute() {
        BitmapLayer layer = this.layer;
        layer.state = this.tile;
        layer.updateTimestamp();
    }
}
