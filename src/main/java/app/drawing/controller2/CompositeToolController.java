/*
 * Adjustment controller for image layers that edits a working transform, matrix, instead of the
 * layer's stored one. onLoad copies the layer's imageState into matrix. After that, the painter,
 * the on-screen transform handles and the transformer all read that copy. createCommand then packs
 * the colour filter and matrix into one composite step. onLoad has to run before anything reads
 * matrix, because the constructor only makes an empty MutableTransform.
 */
package app.drawing.controller2;

import android.graphics.Paint;

import app.drawing.history.commands.ApplyLayerPatchAction;
import app.drawing.history.commands.LayerRemoveEditor;
import app.drawing.history.commands.SetLayerPatchAction;
import app.model.layers.LayerManager;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.sequence.CompositeStep;
import app.sequence.Step;
import app.sequence.TimedStep;
import app.transform.SingleTransform;
import app.ui.binding.ValueSources;
import app.ui.bounds.SizeBounds;
import app.ui.transform.MutableTransform;
import app.ui.transform.Transform;
import canvas.painter.Painter;
import canvas.painter.builder.PainterFactory;

public class CompositeToolController extends AdjustmentController {
    /**
     * Working copy of the layer transform. getTransformer hands out this same object, so edits
     * through it land here.
     */
    public final MutableTransform matrix;

    public CompositeToolController(Layer layer, boolean hideCancel) {
        super(layer, hideCancel);
        this.matrix = new MutableTransform();
    }

    @Override
    public Step createCommand() {
        ImageLayer imageLayer = (ImageLayer) this.layer;
        LayerRemoveEditor editor = new LayerRemoveEditor(imageLayer);
        Step[] steps = new Step[2];
        // The first step stores the current colour filter as the layer's adjustments.
        steps[0] = editor.changeAdjustments(this.colorFilter);
        MutableTransform transform = this.matrix;
        ImageLayer targetLayer = (ImageLayer) editor.layer;
        ApplyLayerPatchAction applyAction = new ApplyLayerPatchAction(targetLayer, transform);
        SetLayerPatchAction setAction = new SetLayerPatchAction(editor, targetLayer);
        // The transform change is built from two actions wrapped in a TimedStep: one applies
        // matrix to the target layer, and the other sets the patch through the same editor.
        steps[1] = new TimedStep(applyAction, setAction);
        return new CompositeStep(steps);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        MutableTransform transform = ((ImageLayer) this.layer).imageState;
        // Seeds the working matrix from the layer's stored transform, so editing starts from the
        // layer's current placement.
        this.matrix.copyFrom(transform);
    }

    @Override
    public Painter getRenderer() {
        Paint paint = this.paint;
        return new PainterFactory().createPainterWithPaintAndTransform((ImageLayer) this.layer, paint, this.matrix);
    }

    @Override
    public SingleTransform getTransform() {
        ImageLayer imageLayer = (ImageLayer) this.layer;
        LayerManager layerManager = getLayers();
        // Limits come from the canvas size, read live through the two suppliers, and from the
        // image layer measured under the working matrix.
        return new SingleTransform(this.matrix, new WidthGetter(layerManager), new LayerManagerHeightSupplier(layerManager), new SizeBounds(imageLayer, this.matrix));
    }

    @Override
    public Layer getLayer() {
        return this.layer;
    }

    @Override
    public ValueSources getEditor() {
        // The first two editor values come from fixed suppliers. Width and the last value are read
        // from this controller.
        return new ValueSources(DefaultIntSupplier.INSTANCE, NoOpIntSupplier.INSTANCE, new ImageWidthSupplier(this), new LayerValueGetter(this));
    }

    @Override
    public Transform getTransformer() {
        return this.matrix;
    }
}
