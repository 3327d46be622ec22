/*
 * Wraps the document's layer state, whose visibility and background color the builder reads.
 */
package canvas.painter.builder;

import app.model.layers.LayerState;

public class LayerInfo {
    public final LayerState state;

    public LayerInfo(LayerState state) {
        this.state = state;
    }
}
