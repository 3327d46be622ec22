/*
 * Step source for the text colour: get reads the given layer's paint colour at call time and
 * returns a step that sets it on the editor's current layer. That step's own source is a new
 * factory for that layer.
 */
package app.drawing.history.commands;

import app.model.layers.item.TextLayer;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class SetColorCommandFactory implements StepSource {
    public final TextLayer layer;
    public final TextLayerEditor editor;

    public SetColorCommandFactory(TextLayerEditor editor, TextLayer layer) {
        this.editor = editor;
        this.layer = layer;
    }

    @Override
    public final Step get() {
        var editor = this.editor;
        TextLayer layer = this.layer;
        int i = layer.paint.getColor();

        var textLayer = (TextLayer) editor.layer;

        return new TimedStep(new SetColorCommand(textLayer, i),
                new SetColorCommandFactory(editor, textLayer));
    }
}
