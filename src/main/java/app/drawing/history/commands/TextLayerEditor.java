/*
 * Layer action base for a TextLayer; TextColorAction and TextLayerAction cast its layer to
 * TextLayer.
 */
package app.drawing.history.commands;

import app.model.layers.item.TextLayer;

public class TextLayerEditor extends LayerActionBase {
    public TextLayerEditor(TextLayer layer) {
        super(layer);
    }
}
