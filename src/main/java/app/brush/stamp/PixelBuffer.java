/*
 * Holds a fixed-size scratch bitmap and int arrays for reading a window of another bitmap as ARGB
 * pixels. BlendStamp uses it for the dab, layer and blended pixels.
 */
package app.brush.stamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class PixelBuffer {

    public final Bitmap bitmap;
    public final Canvas canvas;
    public final int[] blendedPixels;
    // pixelsA: brush dab, pixelsB: layer under the dab, pixelsC: layer sampled before the dab
    public final int[] pixelsA, pixelsB, pixelsC;

    public final Paint paint = new Paint();


    public PixelBuffer(int width, int height) {
        // SRC makes drawing the blended bitmap replace the destination pixels instead of blending
        // over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        // All arrays hold one int per buffer pixel
        pixelsA = new int[width * height];
        pixelsB = new int[width * height];
        pixelsC = new int[width * height];
        blendedPixels = new int[width * height];
    }

    public final void drawAndReadPixels(Bitmap srcBitmap, int srcX, int srcY, int[] outArray) {
        // Clearing first leaves any area outside the source transparent. Drawing at -srcX, -srcY
        // puts source point (srcX, srcY) at the top-left of the buffer, so srcX 40 copies source
        // columns from 40 onward.
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawBitmap(srcBitmap, -srcX, -srcY, null);
        bitmap.getPixels(outArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
