/*
 * Edits a text layer on a private copy of its state. onLoad copies the layer's transform, style
 * and text into the controller, and the view and renderer work on those copies for a live preview.
 * createCommand then writes them back to the layer in one composite step. Each part of that step
 * pairs a task that applies the new value with a factory that, when asked, captures the layer's
 * value at that moment and builds a step to set it back.
 */
package app.drawing.controller2;

import android.view.View;

import app.drawing.history.commands.CloneLayerFactory;
import app.drawing.history.commands.RestoreMatrixCommand;
import app.drawing.history.commands.SetColorCommand;
import app.drawing.history.commands.SetColorCommandFactory;
import app.drawing.history.commands.SetCurrentCommand;
import app.drawing.history.commands.SetTextAction;
import app.drawing.history.commands.TextColorAction;
import app.drawing.history.commands.TextLayerAction;
import app.drawing.history.commands.TextLayerEditor;
import app.gesture.transform.TransformMapper;
import app.model.layers.LayerManager;
import app.model.layers.TextStyle;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import app.sequence.CompositeStep;
import app.sequence.Step;
import app.sequence.TimedStep;
import app.transform.SingleTransform;
import app.ui.binding.ProgressBinder;
import app.ui.binding.ValueSources;
import app.ui.bounds.TextLayerBounds;
import app.ui.transform.MutableTransform;
import app.ui.transform.TextSizeClampTransform;
import app.ui.transform.Transform;
import canvas.painter.Painter;
import canvas.painter.TextPainter;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorView;

public class TextLayerController extends AdjustmentController {
    public final MutableTransform transform = new MutableTransform();
    public String text;
    public ColorView colorButton;
    /**
     * Holds the current text style; its ColorPickerHost refers back to this controller.
     */
    public ProgressBinder<TextStyle> holder = new ProgressBinder<>(new ColorPickerHost(this));

    public TextLayerController(Layer layer, boolean hideCancel) {
        super(layer, hideCancel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.drawing_controller_text_layer;
    }

    @Override
    public Step createCommand() {
        TextLayer layer = (TextLayer) this.layer;
        var editor = new TextLayerEditor(layer);

        var set = new SetTextAction(layer,text);

        // Order matters: the style step runs before the colour step, so the picked colour is the
        // last thing written to the layer's paint, after applyToPaint.
        return new CompositeStep(new Step[]{
                new TimedStep(new SetCurrentCommand(layer, holder.value),
                        new CloneLayerFactory(editor,layer)),
                new TimedStep(set,
                        new TextLayerAction(editor, layer)),
                editor.changeAdjustments(colorFilter),
                new TimedStep(new RestoreMatrixCommand((TextLayer)editor.layer,transform),new TextColorAction(editor,(TextLayer)editor.layer)),
                new TimedStep(new SetColorCommand((TextLayer) editor.layer,paint.getColor()),
                        new SetColorCommandFactory(editor, (TextLayer)editor.layer))
        });
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Runs after super.onLoad and replaces the preview state with the layer's stored
        // transform, style and text.
        TextLayer layer = (TextLayer) this.layer;
        transform.copyFrom(layer.textState);
        holder.setValue(layer.style);
        text = layer.text;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        colorButton = (ColorView) findViewById(R.id.color_button);
        // The button starts from the layer's own paint colour, not from the controller's paint.
        int color = ((TextLayer) layer).paint.getColor();

        colorButton.setColor(color);
        colorButton.setOnClickListener(new TextColorClickListener(this));

        View fontButton = findViewById(R.id.font_button);
        fontButton.setOnClickListener(new FontPickerClickListener(this));

        View changeTextButton = findViewById(R.id.change_text_button);
        changeTextButton.setOnClickListener(new TextLayerEditClickListener(this));
    }

    @Override
    public Painter getRenderer() {
        // Previews with the controller's text, paint and transform rather than the layer's, so
        // edits show before createCommand is applied.
        return new TextPainter(text,
                paint, new TransformMapper(transform));
    }

    @Override
    public SingleTransform getTransform() {
        LayerManager layers = getLayers();
        // Wraps the shared transform with the style holder, two suppliers built on the layer
        // manager, and bounds from the text, paint and transform; a fresh SingleTransform is built
        // on every call.
        return new SingleTransform(
                new TextSizeClampTransform(transform, this.holder),
                new WidthGetter(layers),
                new LayerManagerHeightSupplier(layers),
                new TextLayerBounds(new TextLayerRef(this), paint, transform));
    }

    @Override
    public Layer getLayer() {
        return layer;
    }

    @Override
    public ValueSources getEditor() {
        // The first and last sources always give zero; the middle two read from this controller.
        return new ValueSources(ZeroProvider2.INSTANCE,
                new NegatedValueSupplier(this),
                new TextPositionSupplier(this), ZeroProvider.INSTANCE);
    }

    @Override
    public Transform getTransformer() {
        return transform;
    }
}
