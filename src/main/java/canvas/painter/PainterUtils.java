package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * This class has some static methods that avoid code duplication in painter implementations
 */
public final class PainterUtils {
    /**
     * The bitmap must be mutable, because Canvas(Bitmap) rejects immutable bitmaps.
     */
    public static void renderTo(Painter painter, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        painter.draw(canvas);
    }
}
