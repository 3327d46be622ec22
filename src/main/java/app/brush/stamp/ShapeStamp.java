/*
 * Draws each brush dab as an anti-aliased circle or as a tilted ellipse, sized from the brush
 * config. The color is either one solid color or comes from a ColorCycler by distance travelled.
 * startAt resets the cycler for a new stroke, and each draw advances it. With constant flow and a
 * solid color, the constructor sets the paint color once; otherwise draw rebuilds it from the dab
 * alpha every time.
 */
package app.brush.stamp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

/**
 * Generates a stamp by drawing primitive shapes (circle/ellipse).
 */
public class ShapeStamp implements Stamp {

    public final float size;
    public final int shape;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final ColorCycler gradient;
    public final int solidColor;
    public final boolean fixedColor;

    public ShapeStamp(int shape, StampColor brushColor, BrushConfig config) {
        this.size = config.size;

        this.shape = shape;

        // type 1 is a single solid color, any other type cycles through a palette
        if (brushColor.type == StampColor.TYPE_SINGLE_COLOR) {
            solidColor = brushColor.color;
            gradient = null;
        } else {
            solidColor = 0;
            gradient = new ColorCycler(brushColor.colors, brushColor.step);
        }

        fixedColor = config.hasConstantFlow() && brushColor.type == StampColor.TYPE_SINGLE_COLOR;
        if (fixedColor) {
            // We set the color ONCE during the constructor
            paint.setColor(solidColor & 0x00FFFFFF | ((int) (config.flow * 255) << 24));
        }

        if (config.type.equals("glow")) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        }
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float alpha) {
        if (!fixedColor) {
            // The alpha argument replaces the color's alpha, so 0.25 gives 63 and 0xFF336699 is
            // drawn as 0x3F336699.
            int alphaByte = (int) (alpha * 255f);
            int colorRgb = gradient != null ? gradient.colorAt(x, y) : solidColor;
            int finalColor = alphaByte << 24 | (colorRgb & 0x00FFFFFF);
            paint.setColor(finalColor);
        }


        if (shape == 0) { // Circle
            float radius = size / 2f;
            // The centre is offset by the radius so that (x, y) is the top-left of the bounding
            // box; size 20 centres the circle at (x+10, y+10).
            canvas.drawCircle(x + radius, y + radius, radius, paint);
        } else if (shape == 1) { // ellipse
            canvas.save();
            canvas.rotate(45, x, y); // tilt the ellipse by 45 degrees
            // The oval is size wide and a quarter as tall, rotated about (x, y). Shape values
            // other than 0 and 1 draw nothing.
            canvas.drawOval(x, y, x + size, y + (size / 4f), paint);
            canvas.restore();
        }
    }

    @Override
    public void startAt(float x, float y) {
        if (gradient != null) {
            gradient.lastX = x;
            gradient.lastY = y;
            gradient.distance = 0;
        }
    }
}
