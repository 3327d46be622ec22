/*
 * Draws one string with the given paint, after a transform mapper has moved the canvas; drawTo
 * renders it onto a bitmap through a new Canvas.
 */
package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.gesture.transform.TransformMapper;

/**
 * An implementation of {@link Painter} to draw text objects
 */
public class TextPainter implements Painter {
    public final TransformMapper transformer;
    public final String text;
    public final Paint paint;

    public TextPainter(String text, Paint paint, TransformMapper transformer) {
        this.text = text;
        this.paint = paint;
        this.transformer = transformer;
        if (text == null || paint == null)
            throw new IllegalArgumentException("You should provide a text, a transformer and a paint");
    }

    @Override
    public void draw(Canvas canvas) {
        transformer.applyToCanvas(canvas);
        // The text starts at x 0 with its baseline at y 0 of the transformed canvas, so glyphs
        // rise above the mapped origin.
        canvas.drawText(text, 0, 0, paint);
    }

    @Override
    public void drawTo(Bitmap targetBitmap) {
        PainterUtils.renderTo(this, targetBitmap);
    }
}
