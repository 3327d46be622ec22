/*
 * Step source for the text style: get builds a new TextStyle from the given layer's current style
 * and returns a step that sets it on the editor's current layer. That step's own source is a new
 * factory aimed at that layer.
 */
package app.drawing.history.commands;

import app.model.layers.TextStyle;
import app.model.layers.item.TextLayer;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class CloneLayerFactory implements StepSource {
    public final TextLayer layer;
    public final TextLayerEditor editor;

    public CloneLayerFactory(TextLayerEditor editor, TextLayer layer) {
        this.editor = editor;
        this.layer = layer;
    }

    @Override
    public final Step get() {
        var editor = this.editor;
        TextLayer layer = this.layer;
        var style = layer.style;
        var textLayer = (TextLayer) editor.layer;
        var styleCopy = new TextStyle(style);
        return new TimedStep(new SetCurrentCommand(textLayer, styleCopy), new CloneLayerFactory(editor, textLayer));
    }
}
