/*
 * Builds a step that sets a bitmap layer's tile to a given region. It copies the part of the
 * current tile's bitmap that lies inside bounds into a new LayerTile, then passes that tile to
 * LayerEditor.cropBitmap together with a destination rectangle, a copy of bounds and the old
 * tile's bounds. If the tile has no bitmap, or bounds and the bitmap do not overlap, a null tile
 * and a null destination are passed instead.
 */
package app.drawing.history.commands;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.bitmap.LayerTile;
import app.sequence.Step;
import app.sequence.StepSource;

public final class CropBitmapAction implements StepSource {
    public final LayerEditor manager;
    public final LayerTile layer;
    public final Rect bounds;

    @Override
    public final Step get() {
        LayerEditor manager = this.manager;
        LayerTile previous = this.layer;
        Rect bounds = this.bounds;
        Bitmap source = previous.bitmap;
        LayerTile cropped;
        if (source != null) {
            // Copy the part of the tile's bitmap that lies inside bounds, keeping its offset.
            cropped = new LayerTile(bounds.width(), bounds.height());
            int[] offset = new int[2];
            // x and y give the bounds origin in the tile's local coordinates; they are negative
            // when bounds starts left of or above the tile.
            int x = bounds.left - previous.left;
            int y = bounds.top - previous.top;
            int width = bounds.width();
            int height = bounds.height();
            int clampedX = Math.max(x, 0);
            int clampedY = Math.max(y, 0);
            // Example: bounds.left 10, tile left 30, bounds width 100 and source width 50 give x
            // -20, clampedX 0, clampedWidth min(100 - 20, 50) = 50 and offset 20, so the copied
            // pixels start 20 pixels into the new tile.
            int clampedWidth = Math.min(width - (clampedX - x), source.getWidth() - clampedX);
            int clampedHeight = Math.min(height - (clampedY - y), source.getHeight() - clampedY);
            Bitmap bitmap;
            // A zero or negative size means bounds and the bitmap do not overlap;
            // Bitmap.createBitmap throws for such sizes, so no bitmap is made.
            if (clampedWidth > 0 && clampedHeight > 0) {
                offset[0] = clampedX - x;
                offset[1] = clampedY - y;
                bitmap = Bitmap.createBitmap(source, clampedX, clampedY, clampedWidth, clampedHeight);
            } else {
                bitmap = null;
            }
            if (bitmap != null) {
                cropped.setBitmap(bitmap);
                cropped.left = offset[0];
                cropped.top = offset[1];
            } else {
                cropped = null;
            }
        } else {
            cropped = null;
        }

        // A copy, so the step keeps its own rectangle even if the caller's bounds object changes
        // later.
        Rect sourceOrigin = new Rect(bounds);
        Rect destination = cropped != null ? new Rect(0, 0, cropped.maxWidth, cropped.maxHeight) : null;
        Rect available = new Rect();
        previous.getBounds(available);
        return manager.cropBitmap(cropped, destination, sourceOrigin, available);
    }

    public CropBitmapAction(LayerEditor manager, LayerTile layer, Rect bounds) {
        this.manager = manager;
        this.layer = layer;
        this.bounds = bounds;
    }
}
