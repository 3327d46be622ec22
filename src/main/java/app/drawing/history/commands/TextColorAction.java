/*
 * Builds a step that copies one text layer's textState transform and passes it, with the editor's
 * text layer, to RestoreMatrixCommand. Its reverse is another TextColorAction on the editor's
 * layer.
 */
package app.drawing.history.commands;

import app.model.layers.item.TextLayer;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;
import app.ui.transform.MutableTransform;

public final class TextColorAction implements StepSource {
    public final TextLayerEditor editor;
    public final TextLayer layer;

    @Override
    public final Step get() {
        TextLayerEditor editor = this.editor;
        TextLayer layer = this.layer;
        MutableTransform current = layer.textState;
        // A separate copy keeps the saved transform from following later changes to the layer's
        // live textState.
        MutableTransform copy = new MutableTransform(current);
        // The editor's layer must be a TextLayer, or this cast throws.
        TextLayer target = (TextLayer) editor.layer;
        return new TimedStep(new RestoreMatrixCommand(target, copy), new TextColorAction(editor, target));
    }

    public TextColorAction(TextLayerEditor editor, TextLayer layer) {
        this.editor = editor;
        this.layer = layer;
    }
}
