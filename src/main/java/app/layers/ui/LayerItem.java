/*
 * One row of the layer list: either a layer or the LayerState row, with the other field null. id
 * is copied from lastModified or lastUpdated when the item is built.
 */
package app.layers.ui;

import app.model.layers.LayerState;
import app.model.layers.item.Layer;

public class LayerItem {
    public final Layer layer;
    public final LayerState group;
    public final long id;

    public LayerItem(Layer layer) {
        this.layer = layer;
        this.id = layer.lastModified;
        this.group = null;
    }

    public LayerItem(LayerState group) {
        this.group = group;
        this.id = group.lastUpdated;
        this.layer = null;
    }
}
