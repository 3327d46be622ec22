/*
 * Builds a step that snapshots one image layer's transform and applies it to the editor's image
 * layer. Its reverse is another SetLayerPatchAction that reads from the editor's layer.
 */
package app.drawing.history.commands;

import app.model.layers.item.ImageLayer;
import app.sequence.Step;
import app.sequence.StepSource;
import app.sequence.TimedStep;
import app.ui.transform.MutableTransform;

public final class SetLayerPatchAction implements StepSource {
    public final LayerRemoveEditor editor;
    public final ImageLayer layer;

    @Override
    public final Step get() {
        LayerRemoveEditor editor = this.editor;
        ImageLayer layer = this.layer;
        MutableTransform current = layer.imageState;
        // The copy matters because ApplyLayerPatchAction writes into imageState in place; keeping
        // the live object would let later edits change the saved transform.
        MutableTransform copy = new MutableTransform(current);
        // The editor's layer must be an ImageLayer, or this cast throws ClassCastException.
        ImageLayer target = (ImageLayer) editor.layer;
        return new TimedStep(new ApplyLayerPatchAction(target, copy), new SetLayerPatchAction(editor, target));
    }

    public SetLayerPatchAction(LayerRemoveEditor editor, ImageLayer layer) {
        this.editor = editor;
        this.layer = layer;
    }
}
