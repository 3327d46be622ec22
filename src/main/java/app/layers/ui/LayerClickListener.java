/*
 * Handles a tap on a layer row's preview and picks one of three actions from the holder's current
 * layer. With no layer (the background row) it previews a color and opens a color picker; a layer
 * that is not selected becomes the selected one; a tap on the selected layer opens its opacity
 * controller. target is cast to CanvasChangeHandler to reach the activity and layer manager, so a
 * target of any other type throws ClassCastException.
 */
package app.layers.ui;

import android.view.View;

import app.drawing.controller.ControllerInjector;
import app.drawing.controller2.ConstantObjectSupplier;
import app.drawing.controller2.LayerOpacityController;
import app.drawing.ui.CanvasChangeHandler;
import app.drawing.ui.ColorPickerResultHandler;
import app.drawing.ui.DrawingPresenter;
import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.ui.binding.MutableInt;

import canvas.painter.ClipPainter;
import canvas.painter.ColorPainter;
import canvas.painter.Painter;
import canvas.painter.builder.PainterBuilder;

import com.dalnono.sketchbook.drawing.DrawingActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class LayerClickListener implements View.OnClickListener {
    public final LayerViewHolder owner;
    public final LayerViewHolder.ClickTarget target;

    public LayerClickListener(
            LayerViewHolder owner,
            LayerViewHolder.ClickTarget target
    ) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Layer layer = owner.currentLayer;
        CanvasChangeHandler handler = (CanvasChangeHandler) target;
        DrawingActivity activity = handler.activity;
        LayerManager project = handler.canvasSize;
        Objects.requireNonNull(activity);
        if (layer == null) {
            // no layer: the background entry, preview a color through a clipped color painter
            int color = activity.drawingDocument.brushManager.color.color;
            // The current brush color is wrapped in a MutableInt holder that the ColorPainter
            // receives as its color source.
            MutableInt colorHolder = new MutableInt(color);
            ColorPainter colorPainter = new ColorPainter(colorHolder);
            PainterBuilder builder = activity.drawingDocument.painterBuilder;
            Objects.requireNonNull(builder);
            // The layers are added to the list before the background that uses the color painter,
            // and toGroup combines the list into a single painter.
            ArrayList<Painter> painters = new ArrayList<>();
            builder.addLayers(painters);
            builder.addBackground(painters, colorPainter);
            Painter painter = builder.toGroup(painters);
            LayerManager builderProject = builder.document;
            // The grouped painter is clipped to the document's width and height through the
            // builder's transformer.
            ClipPainter clipPainter = new ClipPainter(painter, builder.transformer, builderProject.width, builderProject.height);
            DrawingPresenter presenter = activity.drawingDocument;
            // The presenter's painter supplier is replaced with this fixed clipped painter, and
            // publishBitmap runs before the picker opens, so the preview already shows the
            // picker's starting color.
            presenter.painterSupplier = new ConstantObjectSupplier(clipPainter);
            presenter.publishBitmap();
            activity.showColorPicker(color, true, null, new ColorPickerResultHandler(activity));
        } else if (layer != project.getSelectedLayer()) {
            // Both the old and the new selection have their timestamps touched before
            // refreshItems. Its diff compares LayerItem ids, which are taken from each layer's
            // lastModified.
            Layer previous = project.selectedLayer;
            if (previous != null) {
                previous.updateTimestamp();
            }
            project.selectedLayer = layer;
            layer.updateTimestamp();
            activity.layerAdapter.refreshItems();
        } else {
            // A second tap on the already selected layer opens the same opacity controller as the
            // more-options button. The presenter is injected before the controller is shown.
            ControllerInjector injector = activity.controllerManager;
            Objects.requireNonNull(injector);
            LayerOpacityController controller = new LayerOpacityController(layer, view);
            injector.injectPresenter(controller);
            activity.showTopController(controller, false);
        }
    }
}
