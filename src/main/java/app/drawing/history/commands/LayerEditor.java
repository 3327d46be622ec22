/*
 * Layer actions for a BitmapLayer whose steps replace the layer's tile, either with a cropped
 * region or with a whole tile. Each step carries the byte count of the tile it holds, and each
 * reverse source captures the tile in place when it runs.
 */
package app.drawing.history.commands;

import android.graphics.Rect;

import app.bitmap.LayerTile;
import app.model.layers.item.BitmapLayer;
import app.sequence.Step;
import app.sequence.TimedStep;

public class LayerEditor extends LayerActionBase {
    public LayerEditor(BitmapLayer layer) {
        super(layer);
    }

    public final Step cropBitmap(LayerTile cropped, Rect destination, Rect sourceOrigin, Rect available) {
        // The constructor only accepts a BitmapLayer, so this cast holds for layers set through
        // it.
        BitmapLayer layer = (BitmapLayer) this.layer;
        LayerTile previous = layer.state;

        // A null crop, meaning that no pixels overlapped, counts as zero bytes.
        long transferCost = cropped != null ? cropped.getByteCount() : 0L;
        return new TimedStep(new UpdateBitmapCommand(previous, sourceOrigin, cropped, destination, available, layer),
                new CropBitmapAction(this, previous, sourceOrigin), transferCost);
    }

    /**
     * destination must not be null, because its byte count is read for the cost.
     */
    public Step restoreBitmap(LayerTile destination) {
        BitmapLayer layer = (BitmapLayer) this.layer;
        return new TimedStep(new SetBitmapCommand(layer, destination),
                new RestoreLayerBitmapAction(this, layer), destination.getByteCount());
    }
}
