/*
 * Turns a document layer into the painter that draws it, choosing the painter type by the layer's
 * class. The three public methods all end in the one that takes an optional paint and transform
 * state. A null paint falls back to the layer's own paint, and a null state falls back to the
 * layer's own placement where it has one. Each call builds new painter and mapper objects.
 */
package canvas.painter.builder;

import android.graphics.Bitmap;
import android.graphics.Paint;

import app.bitmap.LayerTile;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import canvas.painter.BitmapPainter;
import canvas.painter.EmptyPainter;
import canvas.painter.Painter;
import canvas.painter.TextPainter;
import canvas.painter.VirtualBitmapPainter;
import app.gesture.transform.TransformMapper;
import app.ui.transform.MutableTransform;

public class PainterFactory {
    public PainterFactory() {
    }

    public Painter createPainter(Layer layer) {
        return createPainterWithPaintAndTransform(layer, null, null);
    }

    public Painter createPainterWithPaint(Layer layer, Paint paint) {
        return createPainterWithPaintAndTransform(layer, paint, null);
    }

    public Painter createPainterWithPaintAndTransform(Layer layer, Paint paint, MutableTransform transformState) {
        Painter layerPainter;
        // Hidden layers get a painter that draws nothing, checked before any paint or type is
        // looked at, so an unsupported hidden layer does not throw.
        if (!layer.visible)
            return new EmptyPainter();

        if (paint == null) {
            paint = layer.paint;
        }

        if (layer instanceof BitmapLayer) {
            BitmapLayer bitmapLayer = (BitmapLayer) layer;
            LayerTile tile = bitmapLayer.state;
            // Bitmap layers have no transform of their own, so without a given state the tile
            // draws unmapped at the origin.
            TransformMapper transformer = transformState == null ? null : new TransformMapper(transformState);
            layerPainter = new VirtualBitmapPainter(tile, paint, transformer);
        } else if (layer instanceof ImageLayer) {
            ImageLayer imageLayer = (ImageLayer) layer;
            Bitmap bitmap = imageLayer.bitmap.bitmap;
            TransformMapper transformer = transformState != null ? new TransformMapper(transformState) : new TransformMapper(imageLayer.imageState);
            layerPainter = new BitmapPainter(bitmap, paint, transformer);
        } else if (layer instanceof TextLayer) {
            TextLayer textLayer = (TextLayer) layer;
            TransformMapper transformer = transformState != null ? new TransformMapper(transformState) : new TransformMapper(textLayer.textState);
            layerPainter = new TextPainter(textLayer.text, paint, transformer);
        } else {
            throw new IllegalArgumentException("Layer " + layer.getClass() + " not supported");
        }
        return layerPainter;
    }
}
