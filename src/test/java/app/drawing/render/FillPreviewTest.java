/*
 * Checks the fill tool through LayerRenderer. The layer is 20 x 20 with three vertical bands, and
 * it is filled in green at two tolerances.
 */
package app.drawing.render;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.bitmap.BitmapPool;
import app.bitmap.LayerTile;
import app.brush.BrushManager;
import app.model.layers.item.BitmapLayer;
import app.paint.shader.SolidColorShader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillPreviewTest {

    /**
     * The bands are red over x 0..10, a red 20 below full over 10..15, and blue over 15..20. The
     * tolerance is set on the BrushManager before rendering.
     */
    private static Bitmap fill(float tolerance) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 10, 20, paint);
        paint.setColor(Color.rgb(235, 0, 0));
        canvas.drawRect(10, 0, 15, 20, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(15, 0, 20, 20, paint);

        BrushManager brushes = new BrushManager();
        brushes.fillSettings.value = tolerance;
        // Passes 5, 5, which lies in the pure red band that the strict fill turns green.
        LayerRenderer renderer = new LayerRenderer(brushes, new BitmapLayer(new LayerTile(bitmap)),
                new BitmapPool(3, 20, 20), 5, 5);
        renderer.gradient = new SolidColorShader(Color.GREEN);
        renderer.render();
        return renderer.outputBitmap;
    }

    @Test
    public void fillCoversTheTouchedRegionWithinTheTolerance() {
        // At tolerance 0 only exact red is filled, so the 235 band and the blue band are left as
        // they were.
        Bitmap strict = fill(0f);
        assertEquals(Color.GREEN, strict.getPixel(5, 5));
        assertEquals(Color.rgb(235, 0, 0), strict.getPixel(12, 5));
        assertEquals(Color.BLUE, strict.getPixel(17, 5));

        // At 0.1 the fill spreads into the 235 band, which differs from red by 20 of 255 in one
        // channel, but it still stops at blue.
        Bitmap loose = fill(0.1f);
        assertEquals(Color.GREEN, loose.getPixel(12, 5));
        assertEquals(Color.BLUE, loose.getPixel(17, 5));
    }
}
