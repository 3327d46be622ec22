/*
 * Writes a rectangle from a source tile into a destination tile in four steps. It clears destRect
 * in the destination, then copies the source region in, creating or growing the destination bitmap
 * so it covers destRect. It then optionally crops the destination to clipRect and updates the
 * layer's timestamp. Rectangles are in layer coordinates; each tile stores its left and top, and
 * drawing converts to bitmap coordinates by offsetting by minus those. The bound checks that throw
 * stop the copy, while the Crashlytics checks only report and continue.
 */
package app.drawing.history.commands;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.bitmap.ClearPaintHolder;
import app.bitmap.LayerTile;
import app.model.layers.item.BitmapLayer;
import app.sequence.Task;

public final class UpdateBitmapCommand implements Task {
    public final LayerTile destLayer;
    public final Rect destRect;
    public final LayerTile srcLayer;
    public final Rect srcRect;
    public final Rect clipRect;
    public final BitmapLayer layer;

    public UpdateBitmapCommand(LayerTile destLayer, Rect destRect,
                               LayerTile srcLayer, Rect srcRect, Rect clipRect, BitmapLayer layer) {
        this.destLayer = destLayer;
        this.destRect = destRect;
        this.srcLayer = srcLayer;
        this.srcRect = srcRect;
        this.clipRect = clipRect;
        this.layer = layer;
    }

    @Override
    public final void execute() {
        var destLayer = this.destLayer;
        Rect destRect = this.destRect;
        var srcLayer = this.srcLayer;
        Rect srcRect = this.srcRect;
        Rect clipRect = this.clipRect;
        var layer = this.layer;
        // All destination work before the crop step goes through this holder's tile and scratch
        // rect.
        ClearPaintHolder v = new ClearPaintHolder(destLayer);

        Bitmap bitmap = v.tile.bitmap;
        if (bitmap != null) {
            v.rect.set(destRect);
            // Converts to bitmap coordinates: for example, a tile at 100,50 and destRect
            // 120,60,140,80 gives 20,10,40,30, which is then cleared with the clear paint.
            v.rect.offset(-v.tile.left, -v.tile.top);
            var canvas = new Canvas(bitmap);
            canvas.drawRect(v.rect, ClearPaintHolder.clearPaint);
        }

        Bitmap srcBitmap;
        if (srcLayer != null && (srcBitmap = srcLayer.bitmap) != null) {
            Rect src = new Rect(srcRect);
            src.offset(-srcLayer.left, -srcLayer.top);

            // These throws come after destRect has already been cleared, so a rejected copy leaves
            // that area empty.
            if (src.isEmpty() || destRect.isEmpty()) {
                throw new RuntimeException();
            }

            // destRect must lie within the tile's maximum width and height.
            if (destRect.left < 0 || destRect.right > v.tile.maxWidth) {
                throw new RuntimeException();
            }
            if (destRect.top < 0 || destRect.bottom > v.tile.maxHeight) {
                throw new RuntimeException();
            }


            v.tile.getBounds(v.rect);
            // An empty tile gets a bitmap exactly the size of destRect, placed at destRect's
            // origin.
            if (v.rect.isEmpty()) {
                Bitmap dest = Bitmap.createBitmap(destRect.width(), destRect.height(),
                        Bitmap.Config.ARGB_8888);
                v.tile.setBitmap(dest);

                v.tile.left = destRect.left;
                v.tile.top = destRect.top;

                if (v.tile.left < 0) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }

                if (v.tile.top < 0) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }

                if (v.tile.left + dest.getWidth() > v.tile.maxWidth) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }

                if (v.tile.top + dest.getHeight() > v.tile.maxHeight) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }
            }
            else if (!v.rect.contains(destRect)) {
                // Grows the tile to cover both areas. For example, bounds 100,50,200,150 plus
                // destRect 80,40,120,70 give 80,40,200,150: a 120 by 110 bitmap with the old one
                // drawn at 20,10 and the tile moved to 80,40.
                v.rect.union(destRect);

                if (v.rect.width() > v.tile.maxWidth) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }

                if (v.rect.height() > v.tile.maxHeight) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }

                Bitmap dest = Bitmap.createBitmap(v.rect.width(), v.rect.height(),
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(dest);
                canvas.drawBitmap(v.tile.bitmap, v.tile.left - v.rect.left,
                        v.tile.top - v.rect.top, null);
                v.tile.setBitmap(dest);
                v.tile.left = v.rect.left;
                v.tile.top = v.rect.top;

                if (destRect.left < 0) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }

                if (destRect.top < 0) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
                }

                if (v.tile.left + dest.getWidth() > v.tile.maxWidth) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("real bitmap width is " + dest.getWidth()));
                }

                if (v.tile.top + dest.getHeight() > v.tile.maxHeight) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("real bitmap height is " + dest.getHeight()));
                }
            }

            // Whichever branch ran, the tile now covers destRect, so the source region is drawn,
            // scaled if the sizes differ, into it at tile-local coordinates.
            v.rect.set(destRect);
            v.rect.offset(-v.tile.left, -v.tile.top);
            var canvas = new Canvas(v.tile.bitmap);
            canvas.drawBitmap(srcBitmap, src, v.rect, null);
        }

        // The crop reads destLayer directly and applies only when clipRect lies wholly inside its
        // current bitmap.
        if (clipRect != null && destLayer.bitmap != null) {
            Bitmap b = destLayer.bitmap;
            int width = b.getWidth();
            int height = b.getHeight();
            int left = destLayer.left, top = destLayer.top;

            boolean insideLayerTile = clipRect.left >= left && clipRect.top >= top
                    && clipRect.right <= left + width && clipRect.bottom <= top + height;
            if (insideLayerTile) {
                // crop the tile's bitmap down to the clip rect
                if (clipRect.isEmpty()) {
                    destLayer.setBitmap(null);
                } else if (b.getWidth() != clipRect.width() || b.getHeight() != clipRect.height()) {
                    destLayer.setBitmap(Bitmap.createBitmap(b, clipRect.left - destLayer.left,
                            clipRect.top - destLayer.top, clipRect.width(), clipRect.height()));
                    destLayer.left = clipRect.left;
                    destLayer.top = clipRect.top;
                }
            }
        }

        // Runs on every path that does not throw.
        layer.updateTimestamp();
    }
}
