/*
 * Renders a fill of one region of the selected layer with a solid color or a gradient. The
 * constructor draws the layer into a pooled buffer and fills from the start pixel into
 * cacheBitmap, using the brush's fill tolerance. It then returns the buffer, while the cache and
 * output bitmaps stay acquired. gradient must be set before render(). render() turns the fill
 * region into an opaque mask and paints the shader into it. It then puts the layer and the painted
 * region together in outputBitmap.
 */
package app.drawing.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.bitmap.BitmapPool;
import app.brush.BrushManager;
import androidx.core.graphics.ColorUtils;
import app.model.layers.item.Layer;
import app.paint.shader.LinearGradientShader;
import app.paint.shader.PaintApplier;
import app.paint.shader.RadialGradientShader;
import app.paint.shader.SolidColorShader;

import canvas.painter.Painter;
import canvas.painter.builder.PainterFactory;

import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;

public class LayerRenderer {
    /**
     * SRC_OUT keeps the source only where the destination is transparent.
     */
    public static final Paint eraseOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {{
        setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }};
    // Turns every pixel with any alpha into opaque black
    public static final Paint alphaMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {{
        // An alpha gain of 1000 saturates any alpha of 1 or more to 255, since 1×1000 is clamped.
        setColorFilter(new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 1000, 0
        }));
    }};
    public final Painter renderer;
    public final Bitmap cacheBitmap;
    public final Canvas cacheCanvas;
    public final Canvas outputCanvas;
    public final Bitmap outputBitmap;
    public final BitmapPool bufferSource;
    public final Paint srcInPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {{
        setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }};
    public PaintApplier gradient;

    public LayerRenderer(BrushManager brush, Layer selectedLayer, BitmapPool pool, int startX, int startY) {
        this.bufferSource = pool;
        cacheBitmap = bufferSource.acquire();
        cacheCanvas = new Canvas(cacheBitmap);


        float tol = brush.fillSettings.value;

        Bitmap buffer = bufferSource.acquire();
        // This painter has no paint or transform and is used only to produce the pixels the fill
        // reads.
        Painter painter = new PainterFactory().createPainterWithPaintAndTransform(selectedLayer, null, null);
        painter.drawTo(buffer);
        BitmapUtils.fill(buffer, cacheBitmap, startX, startY, tol);
        // Only the temporary buffer goes back to the pool here.
        bufferSource.release(buffer);

        outputBitmap = bufferSource.acquire();
        outputCanvas = new Canvas(outputBitmap);
        // A second painter, with its own Paint, draws the layer beneath the fill on every render.
        renderer = new PainterFactory().createPainterWithPaintAndTransform(selectedLayer, new Paint(), null);
    }

    public final void render() {
        PaintApplier shader;
        if (gradient instanceof SolidColorShader) {
            SolidColorShader solidColor = (SolidColorShader) gradient;
            int color = solidColor.color;
            // A fully transparent color is raised to alpha 1 and every other color is kept. For
            // example, 0x00FF0000 becomes 0x01FF0000.
            if (Color.alpha(color) == 0) {
                color = ColorUtils.setAlphaComponent(color, 1);
            }
            shader = new SolidColorShader(color);


        } else if (gradient instanceof LinearGradientShader) {
            LinearGradientShader linearGradient = (LinearGradientShader) gradient;
            int[] colors = new int[linearGradient.colors.length];
            for (int i = 0; i < colors.length; i++) {
                int color = linearGradient.colors[i];
                colors[i] = Color.alpha(color) == 0 ?
                        ColorUtils.setAlphaComponent(color, 1) :
                        color;
            }
            // Only the colors are copied; the positions array is passed on as it is.
            shader = new LinearGradientShader(linearGradient.x1, linearGradient.y1, linearGradient.x2, linearGradient.y2, linearGradient.positions, colors);


        } else if (gradient instanceof RadialGradientShader) {
            RadialGradientShader radialGradient = (RadialGradientShader) gradient;
            int[] colors = new int[radialGradient.colors.length];
            for (int i = 0; i < colors.length; i++) {
                int color = radialGradient.colors[i];
                colors[i] = Color.alpha(color) == 0 ?
                        ColorUtils.setAlphaComponent(color, 1) :
                        color;
            }
            shader = new RadialGradientShader(radialGradient.x, radialGradient.y, radialGradient.radius, radialGradient.positions, colors);

        } else {
            // A null gradient also lands here, because instanceof is false for null.
            throw new IllegalArgumentException();
        }

        // srcInPaint draws with SRC_IN, so the applied shader shows only where the destination has
        // alpha.
        shader.apply(srcInPaint);

        // Drawing the cache onto itself through the mask turns the filled region into opaque black
        // in place.
        cacheCanvas.drawBitmap(cacheBitmap, 0, 0, alphaMaskPaint);

        // With SRC_IN, the shader's colors replace the mask exactly inside the filled region and
        // nowhere else.
        cacheCanvas.drawPaint(srcInPaint);

        // Clearing first stops the previous render's pixels from showing through.
        outputBitmap.eraseColor(Color.TRANSPARENT);
        outputCanvas.save();
        // Saving and restoring around the layer draw keeps any matrix or clip change it makes from
        // affecting the fill drawn next.
        renderer.draw(outputCanvas);
        outputCanvas.restore();
        // The fill is drawn over the layer with the default source-over blending.
        outputCanvas.drawBitmap(cacheBitmap, 0, 0, null);
    }
}
