/*
 * Prepares a loaded drawing for editing. With a drawing, it builds a BrushManager and two
 * BitmapPools and posts them, with the drawing, to callback.onLoaded. With null, it posts a
 * ResetLayerTask for the callback instead.
 */
package app.drawing.ui;

import android.content.res.Resources;

import app.bitmap.BitmapPool;
import app.brush.BrushManager;
import app.model.layers.LayerManager;

import com.dalnono.sketchbook.general.SBApplication;
import com.drawing.sketch.R;

/**
 * Builds what a loaded drawing is edited with, the brush and the bitmap pools, and hands them to
 * the callback on the main thread. A null drawing is handed on as a failed load.
 */
public final class BitmapPreviewLoader {

    public interface PreviewCallback {
        void onLoaded(LayerManager canvas, BrushManager brushManager, BitmapPool drawingPool, BitmapPool previewPool);
    }

    public final void loadPreview(LayerManager drawing, PreviewCallback callback) {
        if (drawing == null) {
            SBApplication.mainHandler.post(new ResetLayerTask(callback));
            return;
        }
        BrushManager brushManager = new BrushManager();
        // A stroke holds three drawing-sized bitmaps; the brush preview three of its own size.
        BitmapPool drawingPool = new BitmapPool(3, drawing.width, drawing.height);
        Resources resources = SBApplication.getContext().getResources();
        // The preview sizes come from dimension resources, converted to whole pixels by
        // getDimensionPixelSize.
        BitmapPool previewPool = new BitmapPool(3, resources.getDimensionPixelSize(R.dimen.brush_preview_width),
                resources.getDimensionPixelSize(R.dimen.brush_preview_height));
        // Only the delivery is posted; the pools and the brush manager are built on the calling
        // thread.
        SBApplication.mainHandler.post(() -> callback.onLoaded(drawing, brushManager, drawingPool, previewPool));
    }
}
