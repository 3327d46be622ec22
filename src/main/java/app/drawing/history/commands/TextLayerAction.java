/*
 * Builds a step that sets the editor's text layer to the text another layer holds when get runs,
 * via SetTextAction. It pairs that with a TextLayerAction that reads the editor's own layer.
 */
package app.drawing.history.commands;

import app.model.layers.item.TextLayer;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;

public final class TextLayerAction implements StepSource {
    public final TextLayerEditor editor;
    public final TextLayer layer;

    @Override
    public final Step get() {
        TextLayerEditor editor = this.editor;
        TextLayer layer = this.layer;
        // Strings are immutable, so keeping the reference is enough to preserve this value.
        String text = layer.text;
        TextLayer target = (TextLayer) editor.layer;
        return new TimedStep(new SetTextAction(target, text), new TextLayerAction(editor, target));
    }

    public TextLayerAction(TextLayerEditor manager, TextLayer layer) {
        this.editor = manager;
        this.layer = layer;
    }
}
