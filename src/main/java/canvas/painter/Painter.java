package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The main interface of the canvas painting classes, it has the ability to paint into canvas
 * and bitmap objects.
 */

public interface Painter {
    void draw(Canvas canvas);

    /**
     * Implementations draw over the bitmap's current pixels without clearing them first.
     */
    void drawTo(Bitmap targetBitmap);
}
