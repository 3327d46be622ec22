/*
 * Turns a stroke on an image layer into a new bitmap layer, and editsExistingPixels chooses how.
 * When it is false, the stroke goes onto a blank layer added above the image layer. When it is
 * true, the preview renders the image layer, and apply builds a layer from the stroke's content,
 * copies the image layer's adjustments and inserts it at the image layer's own index. createResult
 * makes the same choice for display.
 */
package app.brush.command.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import canvas.painter.BitmapPainter;
import canvas.painter.Painter;

import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;

import app.bitmap.LayerTile;
import app.drawing.history.commands.LayerEditor;
import app.drawing.history.commands.LayerListManager;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.sequence.TimedStep;
import app.ui.binding.Supplier;
import app.ui.transform.MutableTransform;
import app.ui.CoroutineUtils;
import app.sequence.Step;

public class MergeCommand extends DrawCommand {
    public final ImageLayer mergeLayer;

    public final int layerIndex;

    public MergeCommand(LayerManager document, MutableTransform transform, ImageLayer mergeLayer, boolean editsExistingPixels) {
        super(document, transform, editsExistingPixels);
        this.mergeLayer = mergeLayer;
        layerIndex = document.layers.indexOf(mergeLayer);
    }

    @Override
    public Integer getMessageId() {
        return null;
    }

    @Override
    public LayerTile getPreview() {
        super.getPreview();
        // A tool that only adds pixels starts from an empty canvas.
        if (!editsExistingPixels) {
            return null;
        }

        // The image layer is rendered at full document size, so the preview tile matches the
        // canvas the stroke is drawn on.
        var bitmap = CoroutineUtils.renderLayer(mergeLayer, document.width, document.height);
        return new LayerTile(bitmap);
    }

    @Override
    public Step apply(Bitmap stroke, Rect clipBounds) {
        super.apply(stroke, clipBounds);
        var width = document.width;
        var height = document.height;

        var newBitmapLayer = new BitmapLayer(width, height);

        if (!editsExistingPixels) {
            // The crop runs at once through the listener, so the layer holds the stroke before
            // addLayer puts it at layerIndex + 1.
            var t = (TimedStep) new LayerEditor(newBitmapLayer).cropBitmap(new LayerTile(stroke), clipBounds, clipBounds, null);
            t.listener.execute();

            return new LayerListManager(document).addLayer(newBitmapLayer, layerIndex + 1);
        } else {
            var contentBounds = BitmapUtils.findContentRect(stroke);
            // When findContentRect returns null, the new layer keeps its blank initial state.
            if (contentBounds != null) {
                newBitmapLayer.state = new LayerTile(width, height, stroke, contentBounds);
                newBitmapLayer.updateTimestamp();
            }

            // The image layer's adjustments are carried over to the bitmap layer that takes its
            // place in the list.
            newBitmapLayer.setAdjustments(mergeLayer.adjustments);

            // Here the new layer goes at layerIndex, the image layer's own position, rather than
            // above it as in the branch above.
            return new LayerListManager(document).insertLayer(newBitmapLayer, layerIndex);
        }
    }

    @Override
    public Supplier<Painter> createResult(Bitmap stroke) {
        super.createResult(stroke);
        Painter newLayer;
        // The same split as apply: when editing, the stroke is shown in the image layer's slot
        // with its paint; when adding, a new painter is inserted above it.
        if (editsExistingPixels) {
            newLayer = painterBuilder.replaceLayer(layerIndex, new BitmapPainter(
                    stroke,
                    mergeLayer.paint,
                    null
            ));
        } else {
            var src = new BitmapPainter(stroke, null, null);
            newLayer = painterBuilder.insertLayer(layerIndex + 1, src);
        }
        return new MaskedResult(newLayer);
    }
}
