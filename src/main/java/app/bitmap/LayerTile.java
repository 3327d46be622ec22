/*
 * A bitmap placed at an offset (left, top), with a maximum width and height it may not exceed, and
 * a random UUID string as its id. Every constructor routes through the five-argument one, which
 * stores the bitmap through setBitmap and so checks it against the maximum size.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.UUID;

public class LayerTile {

    public final String uuid;
    public final int maxWidth;
    public final int maxHeight;
    public Bitmap bitmap;
    public int left;
    public int top;

    public LayerTile(int maxWidth, int maxHeight) {
        this(maxWidth, maxHeight, 0, 0, null);
    }

    /**
     * Copies the area region out of bitmap and keeps the region's top-left corner as the tile
     * offset. createBitmap throws if the area does not lie inside bitmap.
     */
    public LayerTile(int maxWidth, int maxHeight, Bitmap bitmap, Rect area) {
        this(maxWidth, maxHeight, area.left, area.top,
                Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area
                        .height()));
    }

    /**
     * The maximum size equals the bitmap's own size, so the size check in setBitmap always passes.
     */
    public LayerTile(Bitmap bitmap) {
        this(bitmap.getWidth(), bitmap.getHeight(), 0, 0, bitmap);
    }

    public LayerTile(int maxWidth, int maxHeight, int left, int top, Bitmap bitmap) {
        this.uuid = UUID.randomUUID().toString();
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.left = left;
        this.top = top;
        setBitmap(bitmap);
    }

    /**
     * Writes an all-zero rect when there is no bitmap. Otherwise, with left 10, top 20 and a 30x40
     * bitmap, the result is (10, 20, 40, 60).
     */
    public void getBounds(Rect out) {
        if (bitmap == null) {
            out.left = out.top = out.right = out.bottom = 0;
        } else {
            out.left = left;
            out.top = top;
            out.right = left + bitmap.getWidth();
            out.bottom = top + bitmap.getHeight();
        }
    }

    public long getByteCount() {
        if (bitmap == null)
            return 0;
        return bitmap.getAllocationByteCount();
    }

    /**
     * null is accepted and clears the tile. A bitmap larger than the maximum in either dimension
     * throws RuntimeException, and an equal size is allowed.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {

            if (bitmap.getWidth() > maxWidth) {
                throw new RuntimeException();
            }

            if (bitmap.getHeight() > maxHeight) {
                throw new RuntimeException();
            }
        }
        this.bitmap = bitmap;
    }

}
