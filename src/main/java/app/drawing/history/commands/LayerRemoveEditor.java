/*
 * Layer action base with no added behavior; SetLayerPatchAction uses it to reach an image layer.
 */
package app.drawing.history.commands;

import app.model.layers.item.Layer;

public class LayerRemoveEditor extends LayerActionBase {
    public LayerRemoveEditor(Layer layer) {
        super(layer);
    }
}
