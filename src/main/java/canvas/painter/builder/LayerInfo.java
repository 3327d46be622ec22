package canvas.painter.builder;

import app.model.layers.LayerState;

/**
 * Holds the layer state PainterBuilder reads to choose the background painter.
 */
public class LayerInfo {
    public final LayerState layer;

    public LayerInfo(LayerState layer) {
        this.layer = layer;
    }
}
