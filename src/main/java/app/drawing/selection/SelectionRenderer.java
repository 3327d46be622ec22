/*
 * Builds the bitmap masks for a selection over a bitmap layer. The constructor clips the path mask
 * to the canvas with buildClipPath, renders an inverted copy into a tile cropped to its drawn
 * content as mask, and, when feathering, renders the uncropped shape again and passes it through
 * the layer editor's cropBitmap to get shadow. renderMask draws the layer tile and then erases the
 * path with clearPaint, so the path region becomes transparent.
 */
package app.drawing.selection;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.bitmap.BitmapCanvas;
import app.bitmap.LayerTile;
import app.drawing.history.commands.LayerEditor;
import app.model.layers.item.BitmapLayer;
import app.sequence.Step;

import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;

public class SelectionRenderer {

    /**
     * CLEAR erases every pixel the path covers.
     */
    public static final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {
        {
            setStyle(Paint.Style.FILL);
            setStrokeWidth(0f);
            setXfermode(new android.graphics.PorterDuffXfermode(
                    android.graphics.PorterDuff.Mode.CLEAR));
        }
    };

    public final LayerTile size;
    public final boolean feather;
    public final LayerTile mask;
    public final Step shadow;
    public final LayerEditor blender;

    public SelectionRenderer(PathMask pathMask, BitmapLayer state, boolean feather) {
        blender = new LayerEditor(state);
        size = state.state;
        this.feather = feather;

        // If the clipped path is empty, the mask is a bare canvas-sized tile.
        Path clipForBounds = buildClipPath(pathMask);
        RectF bounds = new RectF();
        clipForBounds.computeBounds(bounds, true);
        Rect   area   = new Rect();
        bounds.round(area);

        if (area.isEmpty()) {
            mask = new LayerTile(size.maxWidth, size.maxHeight);
        } else {
            PathMask m = new PathMask();
            m.mask.set(pathMask.mask);
            // The copy takes the opposite inversion of the source, so the area erased from this
            // tile is the complement of the one erased later for shadow.
            m.inverted = !(m.inverted = pathMask.inverted);

            LayerTile box = BitmapUtils.wrapWithBounds(renderMask(buildClipPath(m), area));
            // wrapWithBounds gives offsets within the rendered bitmap, so the area origin is added
            // back; for example an area left of 10 and a box left of 3 place the tile at x 13.
            mask = new LayerTile(size.maxWidth, size.maxHeight, area.left+ box.left, area.top+ box.top, box.bitmap);
        }

        if (feather) {
            Rect featherArea = new Rect();
            // Feather bounds come from the mask tile, so an empty mask also leaves shadow null.
            mask.getBounds(featherArea);
            if (featherArea.isEmpty()) {
                shadow = null;
            } else {
                Path clipMask = buildClipPath(pathMask);

                Bitmap bmp = renderMask(clipMask, featherArea);
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                Rect srcRect  = new Rect(0, 0, w, h);
                Rect destRect = new Rect(srcRect);
                destRect.offset(featherArea.left, featherArea.top);

                shadow = blender.cropBitmap(new LayerTile(bmp), srcRect, destRect, null);
            }
        } else {
            shadow = null;
        }
    }

    public final Bitmap renderMask(Path path, Rect area) {

        Bitmap bmp = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new BitmapCanvas(bmp);
        // Shifting by the area origin lets canvas coordinates be used directly while only the
        // area's pixels are stored.
        c.translate(-area.left, -area.top);
        BitmapCanvas.drawTile(c, size, 0f, 0f, null);
        c.drawPath(path, clearPaint);

        return bmp;
    }

    public final Path buildClipPath(PathMask pathMask) {
        Path out = new Path();
        pathMask.clipToSize(size.maxWidth, size.maxHeight, out);

        RectF bounds = new RectF();
        out.computeBounds(bounds, true);
        Rect rect = new Rect();
        bounds.round(rect);

        // Reports a non-fatal exception, without changing the path, when the clipped bounds reach
        // outside the canvas.
        if (rect.left < 0 || rect.top < 0 || rect.right> size.maxWidth || rect.bottom> size.maxHeight) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }

        return out;
    }
}
