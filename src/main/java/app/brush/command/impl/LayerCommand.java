/*
 * Draws a stroke straight onto an existing bitmap layer. The preview is that layer's current tile,
 * and apply crops the stroke into the layer through LayerEditor. createResult swaps the painter at
 * the layer's index for one that shows the stroke with the layer's paint.
 */
package app.brush.command.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import canvas.painter.BitmapPainter;
import canvas.painter.Painter;

import app.bitmap.LayerTile;
import app.drawing.history.commands.LayerEditor;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.sequence.Step;
import app.ui.binding.Supplier;
import app.ui.transform.MutableTransform;

public class LayerCommand extends DrawCommand {

    /**
     * The BitmapLayer the stroke is drawn onto.
     */
    public final BitmapLayer layer;
    public final int layerIndex;


    public LayerCommand(LayerManager document, MutableTransform transform, BitmapLayer strokeLayer, boolean editsExistingPixels) {
        super(document, transform, editsExistingPixels);
        layer = strokeLayer;
        // Fixed here and used by createResult to pick which painter slot to replace.
        layerIndex = document.layers.indexOf(strokeLayer);
    }

    @Override
    public Integer getMessageId() {
        return null;
    }

    @Override
    public LayerTile getPreview() {
        super.getPreview();
        return layer.state;
    }

    @Override
    public Step apply(Bitmap stroke, Rect clipBounds) {
        super.apply(stroke, clipBounds);

        // The edit step is returned without being run here, unlike the commands that build a new
        // layer and run its crop at once.
        return new LayerEditor(layer).cropBitmap(new LayerTile(stroke), clipBounds, clipBounds, null);
    }

    @Override
    public Supplier<Painter> createResult(Bitmap stroke) {
        super.createResult(stroke);

        var painter = painterBuilder.replaceLayer(layerIndex, new BitmapPainter(
                stroke,
                layer.paint,
                null
        ));
        return new ImageResult(painter);
    }
}
