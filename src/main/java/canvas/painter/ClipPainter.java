/*
 * Wraps another painter so it draws only inside a width by height rectangle, after an optional
 * transform mapper has moved the canvas.
 */
package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.gesture.transform.TransformMapper;

/**
 * This class is used to draw a painter clipped to specific size
 */

public class ClipPainter implements Painter {

    public final Painter painter;
    public final TransformMapper transformer;
    public final int width;
    public final int height;

    public ClipPainter(Painter painter, TransformMapper transformer, int width, int height) {
        this.painter = painter;
        if (painter == null) {
            throw new IllegalArgumentException("Painter should not be null");
        }
        this.transformer = transformer;
        this.width = width;
        this.height = height;
        if (width <= 0 || height <= 0)
            throw new IllegalArgumentException("Width & height should be > 0");
    }

    @Override
    public void draw(Canvas canvas) {
        if (transformer != null)
            transformer.applyToCanvas(canvas);

        // The clip is applied after the transform, so the rectangle lies in the wrapped painter's
        // own coordinates; neither change is undone here, so the canvas stays transformed and
        // clipped after draw returns.
        canvas.clipRect(0, 0, width, height);

        painter.draw(canvas);
    }

    @Override
    public void drawTo(Bitmap targetBitmap) {
        PainterUtils.renderTo(this, targetBitmap);
    }
}
