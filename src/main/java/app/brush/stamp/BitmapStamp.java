package app.brush.stamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

/**
 * Draws a bitmap tip tinted with the stamp color.
 */
public class BitmapStamp implements Stamp {

    /**
     * Tints a bitmap tip with a solid or palette color; with solid color and constant flow, one
     * filter is reused for every dab.
     */
    public final Bitmap bitmap;
    public final Paint paint = new Paint();

    public final ColorCycler gradient;
    public final int solidColor;
    public final boolean fixedColor;

    public BitmapStamp(StampColor brushColor, Bitmap bitmap, BrushConfig config) {
        this.bitmap = bitmap;

        // type 1 is a single solid color, any other type cycles through a palette
        if (brushColor.type == StampColor.TYPE_SINGLE_COLOR) {
            solidColor = brushColor.color;
            gradient = null;
        } else {
            solidColor = 0;
            gradient = new ColorCycler(brushColor.colors, brushColor.step);
        }

        // Setup Blend Modes
        if (config.type.equals("glow")) {
            // ADD sums source and destination channels, so overlapping dabs brighten instead of
            // covering each other.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        }

        // If flow is constant and the color is solid, the filter never changes between dabs
        fixedColor = config.hasConstantFlow() && brushColor.type == StampColor.TYPE_SINGLE_COLOR;

        // When set here, draw never touches the filter again, so the flow stays at config.flow
        // whatever alpha draw receives.
        if (fixedColor) {
            // We create the filter ONCE during the constructor
            paint.setColorFilter(createColorFilter(solidColor, config.flow));
        }
    }

    /**
     * Helper to create a filter that tints the bitmap while preserving alpha.
     * SRC_IN: The bitmap's shape is kept, but its color is replaced by the brush color.
     */
    public static ColorFilter createColorFilter(int color, float alpha) {
        // Expects alpha in 0..1; e.g. 0.5 gives (int) 127.5 = 127.
        int a = (int) (alpha * 255);
        // The color's own alpha is dropped so only the flow sets the tint's opacity.
        int rgb = color & 0x00FFFFFF;
        return new PorterDuffColorFilter(rgb | (a << 24), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void startAt(float x, float y) {
        // Restarts the palette walk at the stroke start; solid stamps keep no per-stroke state.
        if (gradient != null) {
            gradient.lastX = x;
            gradient.lastY = y;
            gradient.distance = 0;
        }
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float alpha) {
        // Rebuilt per dab because palette color or flow may differ; this is also the only place
        // the palette position advances.
        if (!fixedColor) {
            int baseColor = (gradient != null) ? gradient.colorAt(x, y) : solidColor;
            // Rebuild the filter for this dab's color and flow
            ColorFilter filter = createColorFilter(baseColor, alpha);
            paint.setColorFilter(filter);
        }

        // Draw the bitmap
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
