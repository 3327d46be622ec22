/*
 * A Canvas drawn into a Bitmap that adds two helpers: one draws a LayerTile's bitmap at its stored
 * offset, and one repeats a bitmap in rows and columns from a start point to the right and bottom
 * edges of the canvas.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapCanvas extends Canvas {

    public final Rect clipRect = new Rect();

    public BitmapCanvas(Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * Draws nothing for a tile with no bitmap; otherwise the tile's left and top are added to x
     * and y, so a tile at (10, 20) drawn at (5, 5) lands at (15, 25).
     */
    public static void drawTile(Canvas canvas, LayerTile tile, float x, float y, Paint paint) {
        if (tile.bitmap == null)
            return;
        canvas.drawBitmap(tile.bitmap, x + tile.left, y + tile.top, paint);
    }

    public void drawTiledBitmap(Bitmap bitmap, float x, float y, Paint paint) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Skips whole bitmap widths lying fully left of the canvas, so no column is drawn
        // off-screen: with width 100 and x = -250, cycleCount is 2 and x becomes -50. An x of
        // exactly -100 becomes 0. A positive x is not moved, so tiling starts there.
        if (x <= -bitmapWidth) {
            int cycleCount = (int) (-x / bitmapWidth);
            x = x + cycleCount * bitmapWidth;
        }
        if (y <= -bitmapHeight) {
            int cycleCount = (int) (-y / bitmapHeight);
            y = y + cycleCount * bitmapHeight;
        }

        for (float tempX = x; tempX < canvasWidth; tempX += bitmapWidth) {
            for (float tempY = y; tempY < canvasHeight; tempY += bitmapHeight)
                drawBitmap(bitmap, tempX, tempY, paint);
        }

    }
}
