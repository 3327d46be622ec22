package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.ui.binding.MutableInt;

/**
 * This class has the responsibility of filling the canvas with a solid color.
 */
public class ColorPainter implements Painter {
    public final MutableInt color;

    public ColorPainter(MutableInt color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        // Reads the mutable value on every draw, so color changes show without rebuilding the
        // painter.
        canvas.drawColor(color.value);
    }

    @Override
    public void drawTo(Bitmap targetBitmap) {
        PainterUtils.renderTo(this, targetBitmap);
    }
}
