package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * This class is an empty implementation of the {@link Painter} interface, it does not draw or do
 * anything, it can be used for example to replace an invisible layer drawing.
 */

public class EmptyPainter implements Painter {
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void drawTo(Bitmap targetBitmap) {
        // Still wraps the target in a canvas, but nothing is drawn and the bitmap stays unchanged.
        PainterUtils.renderTo(this, targetBitmap);
    }
}
