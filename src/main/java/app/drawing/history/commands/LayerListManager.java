/*
 * Wraps the LayerManager whose layer list the history steps edit. It builds the insert and replace
 * steps, and tags each one with the byte size of the layer that step keeps.
 */
package app.drawing.history.commands;

import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.sequence.Step;
import app.sequence.TimedStep;

public class LayerListManager {
    public final LayerManager stack;

    public LayerListManager(LayerManager stack) {
        this.stack = stack;
    }

    /**
     * Bitmap layers report their tile's byte count and image layers their bitmap's allocation
     * size; any other layer type counts as zero.
     */
    public static long byteSize(Layer layer) {
        if (layer instanceof BitmapLayer) {
            return ((BitmapLayer) layer).state.getByteCount();
        }
        if (layer instanceof ImageLayer) {
            return ((ImageLayer) layer).bitmap.bitmap.getAllocationByteCount();
        }
        return 0L;
    }

    /**
     * Replaces the layer at index; the reverse source reads whatever sits at index when it runs
     * and builds the same kind of replacement.
     */
    public Step insertLayer(Layer layer, int index) {
        SetActiveLayerAction from = new SetActiveLayerAction(this, layer, index);
        RestoreLayerAtIndexAction to = new RestoreLayerAtIndexAction(this, index);
        return new TimedStep(from, to, byteSize(layer));
    }

    /**
     * Inserts the layer at index, paired with a source that removes the layer at that index.
     */
    public Step addLayer(Layer layer, int index) {
        InsertLayerAction insert = new InsertLayerAction(this, index, layer);
        LayerRemoveOrRestoreAction dispose = new LayerRemoveOrRestoreAction(this, index);
        return new TimedStep(insert, dispose, byteSize(layer));
    }
}
