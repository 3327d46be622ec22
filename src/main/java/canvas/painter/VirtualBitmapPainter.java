/*
 * Draws a layer tile at the canvas origin through BitmapCanvas.drawTile, after an optional
 * transform mapper has moved the canvas; drawTo renders into a bitmap through a new Canvas
 * wrapping it.
 */
package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.bitmap.BitmapCanvas;
import app.bitmap.LayerTile;
import app.gesture.transform.TransformMapper;

/**
 * An implementation of {@link Painter} to draw virtual bitmap objects
 */
public class VirtualBitmapPainter implements Painter {
    public final TransformMapper transformer;
    public final LayerTile virtualBitmap;
    public final Paint paint;

    public VirtualBitmapPainter(LayerTile virtualBitmap, Paint paint, TransformMapper transformer) {
        this.virtualBitmap = virtualBitmap;
        if (virtualBitmap == null)
            throw new IllegalArgumentException("virtualBitmap should not be null");

        this.paint = paint;
        this.transformer = transformer;
    }

    @Override
    public void draw(Canvas canvas) {
        if (transformer != null)
            transformer.applyToCanvas(canvas);

        // With a null transformer the tile lands at the canvas's current origin unmapped, as the
        // factory builds it for bitmap layers with no transform state.
        BitmapCanvas.drawTile(canvas, virtualBitmap, 0, 0, paint);
    }

    @Override
    public void drawTo(Bitmap targetBitmap) {
        PainterUtils.renderTo(this, targetBitmap);
    }
}
