/*
 * Task that sets the stored colour on the text layer's paint; unlike SetCurrentCommand, it does
 * not update the layer's timestamp.
 */
package app.drawing.history.commands;

import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import app.sequence.Task;

public final class SetColorCommand implements Task {
    public final TextLayer layer;
    public final int color;

    public SetColorCommand(TextLayer layer, int color) {
        this.layer = layer;
        this.color = color;
    }

    @Override
    public final void execute() {
        Layer layer = this.layer;
        int i = this.color;
        layer.paint.setColor(i);
    }
}
