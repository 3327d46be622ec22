/*
 * Holds a LayerState so that ToggleBooleanAction can rebuild its steps against the same state
 * object.
 */
package app.drawing.history.commands;

import app.model.layers.LayerState;

public class LayerStateHolder {
    public final LayerState state;

    public LayerStateHolder(LayerState state) {
        this.state = state;
    }
}
