/*
 * Task that installs the given style object on a text layer, applies it to the layer's paint and
 * updates the timestamp; the layer and the command then hold the same style object.
 */
package app.drawing.history.commands;

import app.model.layers.TextStyle;
import app.model.layers.item.TextLayer;
import app.sequence.Task;

public final class SetCurrentCommand implements Task {
    public final TextLayer layer;
    public final TextStyle style;

    public SetCurrentCommand(TextLayer layer, TextStyle style) {
        this.layer = layer;
        this.style = style;
    }

    @Override
    public final void execute() {
        TextLayer layer = this.layer;
        (layer.style = style).applyToPaint(layer.paint);
        layer.updateTimestamp();
    }
}
