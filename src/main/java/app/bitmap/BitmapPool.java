/*
 * A fixed pool of ARGB_8888 bitmaps of one width and height, all created in the constructor.
 * acquire lends a bitmap out by nulling its slot, and release puts one into the first null slot,
 * so null entries in the array mark bitmaps currently lent out.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapPool {

    public final Bitmap[] bitmaps;
    public final int width;
    public final int height;

    /**
     * @param count  number of bitmaps
     * @param width  bitmaps width
     * @param height bitmaps height
     */
    public BitmapPool(int count, int width, int height) {
        this.bitmaps = new Bitmap[count];
        this.width = width;
        this.height = height;
        for (int i = 0; i < bitmaps.length; i++)
            bitmaps[i] = Bitmap.createBitmap(this.width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns the first bitmap still in the pool, erased to transparent so the caller gets a blank
     * one. Throws IllegalStateException when every bitmap is lent out, for example on the fourth
     * acquire from a pool of three with no releases.
     */
    public Bitmap acquire() {
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                final Bitmap bitmap = bitmaps[i];
                bitmap.eraseColor(Color.TRANSPARENT);
                bitmaps[i] = null;
                return bitmap;
            }
        }
        throw new IllegalStateException();
    }

    public void release(Bitmap bitmap) {
        if (bitmap == null)
            throw new RuntimeException();

        // Size and config must match the pool's, which keeps every bitmap the pool holds the same.
        // Any matching bitmap is accepted, not only one that acquire handed out.
        if (bitmap.getWidth() != width)
            throw new RuntimeException();
        if (bitmap.getHeight() != height)
            throw new RuntimeException();
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888)
            throw new RuntimeException();

        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] == null) {
                bitmaps[i] = bitmap;
                return;
            }
        }
        // Reached when no slot is empty, for example on a release while nothing is lent out.
        throw new IllegalStateException();
    }

}
