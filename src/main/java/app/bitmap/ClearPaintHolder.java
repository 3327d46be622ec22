/*
 * Holds one Paint shared by all instances, set to the CLEAR transfer mode so that drawing with it
 * erases pixels, together with a per-instance Rect and a LayerTile.
 */
package app.bitmap;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ClearPaintHolder {

    public static final Paint clearPaint = new Paint() {
        {
            setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    };

    public final Rect rect;
    public final LayerTile tile;

    public ClearPaintHolder(LayerTile tile) {
        this.rect = new Rect();
        this.tile = tile;
    }
}
