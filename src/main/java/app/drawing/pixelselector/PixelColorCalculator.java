package app.drawing.pixelselector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import canvas.painter.Painter;
import app.gesture.transform.TransformMapper;
import app.model.layers.LayerManager;
import canvas.painter.builder.PainterBuilder;

/**
 * Samples the color of the drawing at a point by rendering the layers
 * into a 1 x 1 bitmap.
 */
public class PixelColorCalculator {
    public final TransformMapper source;
    public final Painter colorSampler;
    public final int backgroundColor;
    public final float[] point = new float[2];

    /**
     * One ARGB pixel is enough, since each sample renders only the pixel under the point.
     */
    public final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    public final Canvas canvas = new Canvas(bitmap);

    public PixelColorCalculator(LayerManager layers, TransformMapper source, int backgroundColor) {
        this.source = source;
        colorSampler = new PainterBuilder(layers, null).build();
        this.backgroundColor = backgroundColor;
    }

    /**
     * Maps the given point, then renders the layers over the background color, shifted so
     * that the mapped point lands on the only pixel of the 1 x 1 bitmap.
     *
     * @return the color at the given point
     */
    public int getColorAt(float x, float y) {
        // Clearing first matters when the background color is not opaque; otherwise the previous
        // sample would show through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(backgroundColor);
        // Save and restore stop the translation from building up across calls.
        canvas.save();

        source.mapToLocal(x, y, point);
        // Shifting by the mapped point moves it to (0, 0). For example, a mapped point (120, 40)
        // draws layer pixel (120, 40) into the bitmap's only pixel.
        canvas.translate(-point[0], -point[1]);
        colorSampler.draw(canvas);

        canvas.restore();
        return bitmap.getPixel(0, 0);
    }
}
