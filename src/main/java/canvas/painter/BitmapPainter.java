/*
 * Draws one bitmap at the origin of a canvas that an optional transform mapper has first moved;
 * drawTo wraps the target bitmap in a new Canvas and draws there.
 */
package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.gesture.transform.TransformMapper;

/**
 * An implementation of {@link Painter} to draw bitmap objects
 */
public class BitmapPainter implements Painter {
    public final TransformMapper transformer;
    public final Bitmap bitmap;
    public final Paint paint;

    public BitmapPainter(Bitmap bitmap, Paint paint, TransformMapper transformer) {
        this.bitmap = bitmap;
        if (bitmap == null)
            throw new IllegalArgumentException("Bitmap can't be null");

        this.paint = paint;
        this.transformer = transformer;
    }

    @Override
    public void draw(Canvas canvas) {
        if (transformer != null)
            transformer.applyToCanvas(canvas);

        // Position comes only from the mapper, since the bitmap is drawn at 0,0; the paint may be
        // null.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public void drawTo(Bitmap targetBitmap) {
        PainterUtils.renderTo(this, targetBitmap);
    }
}
