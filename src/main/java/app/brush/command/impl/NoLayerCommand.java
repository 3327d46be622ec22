/*
 * Handles a stroke made while no layer is selected by putting it on a new bitmap layer at index 0
 * of the layer list. apply crops the stroke into the new layer at once and returns the step that
 * adds it. createResult inserts a matching painter at index 0 for display. No layer exists yet, so
 * the preview is null.
 */
package app.brush.command.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import canvas.painter.BitmapPainter;
import canvas.painter.Painter;

import com.drawing.sketch.R;

import app.bitmap.LayerTile;
import app.drawing.history.commands.LayerEditor;
import app.drawing.history.commands.LayerListManager;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.sequence.Step;
import app.sequence.TimedStep;
import app.ui.binding.Supplier;
import app.ui.transform.MutableTransform;

public class NoLayerCommand extends DrawCommand {

    public NoLayerCommand(LayerManager document, MutableTransform transform, boolean editsExistingPixels) {
        super(document, transform, editsExistingPixels);
    }

    @Override
    public Integer getMessageId() {
        // The message is shown only when the tool edits existing pixels; otherwise null.
        return editsExistingPixels ? Integer.valueOf(R.string.no_layer_is_selected_message) : null;
    }

    @Override
    public LayerTile getPreview() {
        super.getPreview();
        return null;
    }

    @Override
    public Step apply(Bitmap stroke, Rect clipBounds) {
        super.apply(stroke, clipBounds);
        var newLayer = new BitmapLayer(document.width, document.height);

        // The crop must run before addLayer so that the layer already holds the stroke when it
        // joins the list.
        var t = (TimedStep) new LayerEditor(newLayer).cropBitmap(new LayerTile(stroke), clipBounds, clipBounds, null);
        t.listener.execute();

        // Index 0 is used because no selected layer exists to place the new one next to.
        return new LayerListManager(document).addLayer(newLayer, 0);
    }

    @Override
    public Supplier<Painter> createResult(Bitmap stroke) {
        super.createResult(stroke);
        var src = new BitmapPainter(stroke, null, null);
        var newLayer = painterBuilder.insertLayer(0, src);
        return new NoLayerResult(newLayer);
    }
}
