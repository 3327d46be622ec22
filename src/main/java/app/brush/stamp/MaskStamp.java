package app.brush.stamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.bitmap.BitmapCanvas;

/**
 * A decorator that applies a static mask image to whatever the inner stamp draws.
 */
public class MaskStamp implements Stamp {

    public final Stamp inner;
    public final Bitmap maskBitmap;
    public final Bitmap sourceBitmap;

    public final BitmapCanvas layerCanvas;

    /**
     * DST_IN keeps the drawn pixels scaled by the mask's alpha; where the mask is transparent, the
     * dab is removed.
     */
    public final Paint maskPaint = new Paint() {{
        setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }};

    /**
     * sourceBitmap is scratch space that each draw overwrites; the inner dab is drawn at its
     * origin, so it must fit inside.
     */
    public MaskStamp(Stamp inner, Bitmap maskBitmap, Bitmap sourceBitmap) {
        this.inner = inner;
        this.maskBitmap = maskBitmap;
        this.sourceBitmap = sourceBitmap;
        layerCanvas = new BitmapCanvas(sourceBitmap);
    }

    @Override
    public void startAt(float x, float y) {
        inner.startAt(x, y);
    }

    /**
     * The mask is placed at (-x, -y), so it stays anchored to stroke coordinates while the dab
     * moves.
     */
    @Override
    public void draw(Canvas canvas, float x, float y, float alpha) {
        // 1. Let the inner stamp draw its content (e.g., a color gradient) onto our private canvas first.
        layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // Clear before drawing
        // The shift lands the dab at our origin while the inner stamp still sees its position.
        layerCanvas.save();
        layerCanvas.translate(-x, -y);
        inner.draw(layerCanvas, x, y, alpha);
        layerCanvas.restore();

        // 2. Apply the mask image to this private canvas.
        // PorterDuff.DST_IN will keep only the parts of the inner stamp's drawing
        // where the mask bitmap was non-transparent.
        layerCanvas.drawTiledBitmap(maskBitmap, -x, -y, maskPaint);

        // 3. Draw the final, masked result back onto the TARGET canvas passed to this method.
        canvas.drawBitmap(sourceBitmap, x, y, null);
    }
}
