package canvas.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * This class groups an array of painters used to draw layers for example
 */

public class GroupPainter implements Painter {
    public final Painter[] painters;

    public GroupPainter(Painter[] painters) {
        this.painters = painters;
    }

    @Override
    public void draw(Canvas canvas) {
        for (Painter painter : painters) {
            // Save and restore keep each child's transform and clip out of later painters. Index 0
            // draws first, at the bottom.
            canvas.save();
            painter.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void drawTo(Bitmap targetBitmap) {
        PainterUtils.renderTo(this, targetBitmap);
    }
}
