/*
 * Renders the preview stroke one part at a time, with message.what picking a part of
 * StrokeBuffer.points. Part 0 creates a fresh renderer from the manager's current brush and color
 * and starts the stroke. Every part then feeds its points through continueStroke, and the preview
 * bitmap is repainted from the renderer's canvas. The last part ends the stroke, invalidates the
 * preview view and releases the renderer.
 */
package app.brush.stroke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import app.bitmap.LayerTile;
import app.drawing.ui.PreviewImageListener;
import app.ui.CoroutineUtils;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

/**
 * هندلر (Handler) سکته‌ها برای رندر پیش‌نمایش.
 *
 * ۱. دریافت بخش شماره `message.what` از نقاط سکته در `StrokeBuffer` و ارسال آن‌ها به قلم براشی (`StrokeRenderer`).
 * ۲. کشیدن نتیجهٔ رندر (`stroker.canvasBitmap`) روی `bitmap` و نمایش نهایی در **`PreviewImageListener`** پس از آخرین بخش.
 */
public final class StrokeHandler implements Handler.Callback {
    public final StrokeBuffer buffer;
    
    public StrokeHandler(StrokeBuffer strokeBuffer) {
        buffer = strokeBuffer;
    }
    
    @Override
    public final boolean handleMessage(Message message) {
        float[] smoothedPoints = buffer.points[message.what];
        int pntIndex = 0;
        // Part 0 releases any renderer left from an unfinished run. It requires manager.stroke to
        // be set, because brushState is dereferenced directly.
        if (message.what == 0) {
            if (buffer.stroker != null) {
                buffer.stroker.releaseBuffers();
                buffer.stroker = null;
            }
            BrushState brushState = buffer.manager.stroke;
            StampColor stampColor = buffer.manager.color;
            LayerTile smudgeBitmap = null;
            
            // Eraser and smudge need pixels to act on, so the sample bitmap is cleared and filled
            // with five equal vertical color bands; at width 500, band 1 spans x 100 to 200.
            if (brushState.brushConfig.isEraser() || brushState.brushConfig.isSmudge()) {
                Bitmap sampleBitmap = buffer.canvas.bitmap;
                int[] bandColors = new int[]{-769226, -14575885, -11751600, -5317, -26624};
                sampleBitmap.eraseColor(0);
                Canvas smudgeCanvas = new Canvas(sampleBitmap);
                Paint smudgePaint = new Paint();
                smudgePaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < 5; i++) {
                    smudgePaint.setColor(bandColors[i]);
                    smudgeCanvas.drawRect(CoroutineUtils.lerp(0.0F, sampleBitmap.getWidth(), i / 5.0F), 0.0F, CoroutineUtils.lerp(0.0F, sampleBitmap.getWidth(), (i + 1) / 5.0F), sampleBitmap.getHeight(), smudgePaint);
                }
                smudgeBitmap = buffer.canvas;
            }
            float smudgeScale = 1.0F;
            if (brushState.brushConfig.isSmudge()) {
                // Smudge scale is at least 1 and grows with size: size 80 gives 80 / 16 = 5, while
                // size 8 stays at 1.
                smudgeScale = Math.max(smudgeScale, brushState.brushConfig.size / 16.0F);
            }
            buffer.stroker = new StrokeRenderer(brushState, buffer.bitmapPool, smudgeBitmap, buffer.smoother, stampColor, smudgeScale);
            buffer.stroker.startStroke(buffer.points[0][0], buffer.points[0][1], 0.5F);
            // startStroke consumed the first point, so the loop begins at the second.
            pntIndex = 2;
        }
        
        // Stops before the last x,y pair, which is handled below. For 284 floats the loop covers
        // indices 2 to 280, and the pair at 282 goes to continueStroke or endStroke.
        for (int smoothedLength = smoothedPoints.length; pntIndex + 1 < smoothedLength - 2; pntIndex += 2) {
            float x = smoothedPoints[pntIndex];
            float y = smoothedPoints[pntIndex + 1];
            buffer.stroker.continueStroke(x, y, 0.5F);
        }
        
        // The preview is cleared and redrawn in full from the renderer's canvas after every part.
        buffer.bitmap.eraseColor(0);
        int smoothedLength = smoothedPoints.length;
        if (message.what == buffer.points.length - 1) {
            buffer.stroker.endStroke(smoothedPoints[smoothedLength - 2], smoothedPoints[smoothedLength - 1], 0.5F);
            Canvas previewCanvas = new Canvas(buffer.bitmap);
            previewCanvas.drawBitmap(buffer.stroker.canvasBitmap, 0.0F, 0.0F, null);
            PreviewImageListener listener = (PreviewImageListener) buffer.callback;
            listener.previewView.invalidate();
            buffer.stroker.releaseBuffers();
            buffer.stroker = null;
        } else {
            buffer.stroker.continueStroke(smoothedPoints[smoothedLength - 2], smoothedPoints[smoothedLength - 1], 0.5F);
            Canvas previewCanvas = new Canvas(buffer.bitmap);
            previewCanvas.drawBitmap(buffer.stroker.canvasBitmap, 0.0F, 0.0F, null);
        }
        
        return true;
    }
}
