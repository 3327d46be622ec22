/*
 * Handles a stroke aimed at a layer it cannot draw onto by putting the stroke on a new bitmap
 * layer just above that layer. Each override first calls the DrawCommand version, which checks
 * ignoreDraw. apply builds the new layer and returns the step that inserts it. createResult builds
 * a painter with the same insertion for display.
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
import app.model.layers.item.Layer;
import app.sequence.Step;
import app.sequence.TimedStep;
import app.ui.binding.Supplier;
import app.ui.transform.MutableTransform;

public class BlockedCommand extends DrawCommand {
    public final int targetIndex;

    public BlockedCommand(LayerManager document, Layer targetLayer, MutableTransform transform, boolean editsExistingPixels) {
        super(document, transform, editsExistingPixels);

        // The index is fixed here, so apply and createResult both place the new layer at
        // targetIndex + 1.
        targetIndex = document.layers.indexOf(targetLayer);
    }

    @Override
    public Integer getMessageId() {
        // The message is shown only when the tool edits existing pixels; otherwise null.
        return editsExistingPixels ? Integer.valueOf(R.string.tool_not_work_with_layer) : null;
    }

    @Override
    public LayerTile getPreview() {
        super.getPreview();
        // The stroke starts on a fresh layer, so there is no tile to preview.
        return null;
    }

    @Override
    public Step apply(Bitmap stroke, Rect clipBounds) {
        super.apply(stroke, clipBounds);

        var newLayer = new BitmapLayer(document.width, document.height);

        // The crop runs at once through the TimedStep listener, so the new layer already holds the
        // stroke when addLayer places it.
        var t = (TimedStep) new LayerEditor(newLayer).cropBitmap(new LayerTile(stroke), clipBounds, clipBounds, null);
        t.listener.execute();

        return new LayerListManager(document).addLayer(newLayer, targetIndex + 1);
    }

    @Override
    public Supplier<Painter> createResult(Bitmap stroke) {
        super.createResult(stroke);
        Painter newLayer;
        var src = new BitmapPainter(stroke, null, null);
        newLayer = painterBuilder.insertLayer(targetIndex + 1, src);
        return new BlockedResult(newLayer);
    }
}
