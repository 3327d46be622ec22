/*
 * Owns one StrokeBuffer that draws into the bitmap the ImageView displays, so drawing into the
 * buffer changes the preview once the view is invalidated. reset cancels the queued parts, then
 * either clears the bitmap or queues every part again.
 */
package app.drawing.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.bitmap.BitmapPool;
import app.brush.BrushManager;
import app.brush.stroke.StrokeBuffer;

/**
 * Brush preview of the tool panels: the sample stroke of the current brush and colour, drawn at
 * the pool's size into the image view's bitmap.
 */
public final class PreviewRenderer {
    public final StrokeBuffer buffer;

    public PreviewRenderer(BrushManager brushManager, BitmapPool pool, ImageView previewView) {
        Bitmap bitmap = Bitmap.createBitmap(pool.width, pool.height, Bitmap.Config.ARGB_8888);
        previewView.setImageBitmap(bitmap);
        buffer = new StrokeBuffer(brushManager, pool, bitmap, new PreviewImageListener(previewView));
    }

    /**
     * Drops the parts still queued and draws the sample stroke again, one part per message. The
     * fill tool has no brush, so its preview stays empty.
     */
    public void reset() {
        // Messages are keyed by part index, so this loop cancels every part still queued.
        for (int part = 0; part < buffer.points.length; part++) {
            buffer.handler.removeMessages(part);
        }
        if (buffer.manager.stroke == null) {
            // Colour 0 leaves the bitmap fully transparent.
            buffer.bitmap.eraseColor(0);
            ((PreviewImageListener) buffer.callback).previewView.invalidate();
            return;
        }
        for (int part = 0; part < buffer.points.length; part++) {
            // With four points, messages 0 to 3 are queued in that order.
            buffer.handler.sendEmptyMessage(part);
        }
    }
}
