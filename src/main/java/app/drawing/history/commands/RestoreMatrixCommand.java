/*
 * Task that writes the transform's values into the text layer's textState through a five-value
 * buffer, then updates the layer's timestamp. The values are read when execute runs, so any change
 * to the transform before then is included.
 */
package app.drawing.history.commands;

import app.model.layers.item.TextLayer;
import app.sequence.Task;
import app.ui.transform.MutableTransform;

public final class RestoreMatrixCommand implements Task {
    public final TextLayer layer;
    public final MutableTransform transform;

    public RestoreMatrixCommand(TextLayer layer, MutableTransform transform) {
        this.layer = layer;
        this.transform = transform;
    }

    @Override
    public final void execute() {
        var textLayer = this.layer;
        MutableTransform transform = this.transform;
        float[] v = new float[5];
        transform.getValues(v);
        textLayer.textState.setValues(v);
        textLayer.updateTimestamp();
    }
}
