/*
 * Renders one stroke into pooled bitmaps. Sampled path points become stamps on strokeBuffer, and
 * after each start, continue or end call, composite rebuilds the affected region of canvasBitmap
 * from the mask tile plus the whole stroke so far, optionally textured, drawn with the stroke
 * paint. Every stamp lands in strokeBuffer and the canvas region is cleared and redrawn, so
 * opacity and blend modes apply to the stroke as a whole and do not build up per stamp. The calls
 * run startStroke, any continueStroke calls, endStroke, then releaseBuffers.
 */
package app.brush.stroke;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.bitmap.BitmapCanvas;
import app.bitmap.BitmapPool;
import app.bitmap.LayerTile;
import app.brush.stamp.BitmapStamp;
import app.brush.stamp.BlendStamp;
import app.brush.stamp.MaskStamp;
import app.brush.stamp.ShapeStamp;
import app.brush.stamp.Stamp;
import app.drawing.util.DirtyRect;
import app.drawing.path.PathBuffer;
import app.drawing.path.segment.Segment;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

public class StrokeRenderer {

    public final Segment pathSampler;
    public final StampPainter stampPainter;

    /**
     * Union of every region composited during the stroke; endStroke returns it as the dirty
     * rectangle.
     */
    public final DirtyRect dirtyBounds = new DirtyRect();
    /**
     * Per-call bounds written by the sampler, grown by margin, then used to clip compositing.
     */
    public final Rect bounds = new Rect();

    public final float[] events;
    /**
     * Pixels added on each side of the sampled bounds, so a stamp centered on an edge point at its
     * largest scale stays inside.
     */
    public final int margin;

    public final Bitmap canvasBitmap;
    public final Bitmap compositeBitmap;
    public final Bitmap strokeBuffer;
    public final BitmapCanvas strokeCanvas;

    public final BitmapCanvas compositeCanvas;
    
    public final Bitmap texture;

    public final Paint strokePaint;

    public final boolean strokeTextured;

    /**
     * DST_IN keeps destination pixels only where the drawn texture has alpha, so tiling the
     * texture with this paint cuts the stroke to the texture's shape.
     */
    public final Paint maskPaint = new Paint() {{ setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); }};

    public final LayerTile mask;

    public final BitmapPool bitmapPool;

    public StrokeRenderer(
            BrushState state,
            BitmapPool bitmapPool,
            LayerTile mask,
            Segment pathSampler,
            StampColor color,
            float density
    ) {
        this.bitmapPool = bitmapPool;
        this.mask = mask;

        this.texture = state.textureBitmap;

        canvasBitmap = bitmapPool.acquire();
        strokeCanvas = new BitmapCanvas(canvasBitmap);

        strokeBuffer = bitmapPool.acquire();

        // The tile's pixels show the layer beneath the stroke. A smudge stroke also gets them in
        // strokeBuffer, where its stamps are drawn.
        if (mask != null) {
            BitmapCanvas.drawTile(strokeCanvas, mask, 0, 0, null);
            if (state.brushConfig.type.equals("smudge")) {
                BitmapCanvas smudgeCanvas = new BitmapCanvas(strokeBuffer);
                BitmapCanvas.drawTile(smudgeCanvas, mask, 0, 0, null);
            }
        }

        compositeBitmap = bitmapPool.acquire();
        compositeCanvas = new BitmapCanvas(compositeBitmap);

        Canvas buffer = new Canvas(strokeBuffer);


        StrokeHolder strokeHolder = new StrokeHolder(this);

        BrushConfig config = state.brushConfig;
        Stamp stamp;

        // the first argument selects the shape: 0 for the circle, 1 for the calligraphy stamp
        if (config.stampID.equals("stamp_58_circle")) {
            stamp = new ShapeStamp(0, color, config);
        } else if (config.stampID.equals("stamp_59_calligraphy")) {
            stamp = new ShapeStamp(1, color, config);
        } else {
            stamp = new BitmapStamp(color, state.stampScaled, config);
        }

        // The wrappers stack: texture mode "stamp" masks each stamp with the texture, and smudge
        // wraps that result again with blending against canvasBitmap.
        if (config.textureMode.equals("stamp")) {
            stamp = new MaskStamp(stamp, state.textureBitmap, state.textureBuffer);
        }
        if (config.isSmudge()) {
            stamp = new BlendStamp(stamp, strokeHolder, canvasBitmap, state.smudgeBitmap, state.smudgeState);
        }

        stampPainter = new StampPainter(buffer, stamp, state, density);

        this.pathSampler = pathSampler;

        // Each sizeForPressure call draws its own random value. For size 40 and scale 2.5,
        // stampSize is ceil(100) = 100 and margin is 101.
        float scale = Math.max(stampPainter.sizeForPressure(1), stampPainter.sizeForPressure(0));

        int stampSize;
        if (state.stampScaled == null) {
            if (state.brushConfig.hasBitmapStamp()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            stampSize = (int) Math.ceil(state.brushConfig.size * scale);
        } else {
            stampSize = (int) Math.ceil(Math.max(state.stampScaled.getWidth(), state.stampScaled.getHeight()) * scale);
        }
        margin = stampSize + 1;

        // take one of the two shared touch event arrays
        float[] acquired = PathBuffer.points;
        // points is taken before scratch. When both slots are already taken, this throws and the
        // renderer cannot be built.
        if (acquired != null) {
            PathBuffer.points = null;
        } else {
            acquired = PathBuffer.scratch;
            if (acquired == null) {
                throw new IllegalStateException("No touchEvents array is available");
            }
            PathBuffer.scratch = null;
        }
        events = acquired;

        float opacity = config.opacity;
        String brushType = config.type;

        Paint paintBrush = null;
        // Opacity 1 on an ordinary brush leaves the paint null, so the stroke is drawn unchanged.
        // Otherwise alpha is opacity times 255, truncated, so 0.5 gives 127. The eraser uses
        // DST_OUT to remove canvas pixels under the stroke, and smudge uses SRC to replace them.
        // Opacity under 0.1 is reported but still used.
        if (opacity != 1 || brushType.equals("eraser") || brushType.equals("smudge")) {
            if (!(opacity >= 0.1)) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            paintBrush = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paintBrush.setAlpha((int) (opacity * 255));
            if (brushType.equals("eraser")) {
                paintBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            } else if (brushType.equals("smudge")) {
                paintBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
        }
        strokePaint = paintBrush;
        // Texture mode "stroke" textures the whole composited stroke, not each stamp.
        strokeTextured = state.brushConfig.textureMode.equals("stroke");
    }

    /**
     * Grows the sampler's bounds so that stamps centered on its edge points are included.
     */
    public final void expandBounds() {
        bounds.left -= margin;
        bounds.top -= margin;
        bounds.bottom += margin;
        bounds.right += margin;
    }
    /**
     * The sampler fills events and bounds from the first point; an empty result throws.
     */
    public void startStroke(float x, float y, float p) {
        PathBuffer.clear(events);
        pathSampler.start(x, y, p, events, bounds);
        expandBounds();

        StampPainter painter = stampPainter;
        // the last slot holds the number of used floats; each point is x, y and pressure
        int size = (int) events[events.length - 1] / 3;
        if (size <= 0) {
            throw new IllegalArgumentException();
        }

        PathBuffer.read(events, 0, painter.point);
        System.arraycopy(painter.point, 0, painter.lastPoint, 0, painter.point.length);
        // startAt gets the top-left corner, in the same way stampAt draws.
        painter.stamper.startAt(painter.point[0] - painter.centerX, painter.point[1] - painter.centerY);

        // Setting the rotation origin to the first point makes the first stamp's angle follow the
        // first move.
        painter.rotation.lastX = painter.point[0];
        painter.rotation.lastY = painter.point[1];

        // The loop starts at 1 because the first point only sets lastPoint; stampLine then draws
        // the stamp at that point when t is 0.
        for (int i = 1; i < size; i++) {
            PathBuffer.read(events, i, painter.point);
            painter.stampLine(painter.point[0], painter.point[1], painter.point[2]);
        }

        composite(bounds);
        // The first composited area starts the dirty union; later calls include into it.
        dirtyBounds.left = bounds.left;
        dirtyBounds.top = bounds.top;
        dirtyBounds.right = bounds.right;
        dirtyBounds.bottom = bounds.bottom;
    }

    public Rect endStroke(float x, float y, float p) {
        PathBuffer.clear(events);
        pathSampler.lineTo(x, y, p, events, bounds);
        expandBounds();

        StampPainter painter = stampPainter;
        int size = (int) events[events.length - 1] / 3;
        // The last point is read separately, so a change in lastPoint shows whether it produced a
        // stamp.
        for (int i = 0; i < size - 1; i++) {
            PathBuffer.read(events, i, painter.point);
            painter.stampLine(painter.point[0], painter.point[1], painter.point[2]);
        }
        PathBuffer.read(events, size - 1, painter.point);
        final float endX = painter.point[0];
        final float endY = painter.point[1];
        final float endP = painter.point[2];
        final float lx = painter.lastPoint[0];
        final float ly = painter.lastPoint[1];
        painter.stampLine(endX, endY, endP);
        // make sure the last point gets a stamp even when the line was too short for one
        boolean stamped = lx != painter.lastPoint[0] || ly != painter.lastPoint[1];
        if (!stamped) {
            painter.stampAt(endX, endY, endP, true);
        }

        composite(bounds);
        dirtyBounds.include(bounds);
        // Left and top are truncated, and right and bottom are rounded up, so partly covered
        // pixels lie inside the returned rectangle.
        return new Rect((int) dirtyBounds.left, (int) dirtyBounds.top,
                (int) Math.ceil(dirtyBounds.right), (int) Math.ceil(dirtyBounds.bottom));
    }

    /**
     * Adds a curve segment up to the given point, stamps the sampled points, composites only this
     * call's bounds and grows the dirty union.
     */
    public void continueStroke(float x, float y, float p) {
        PathBuffer.clear(events);
        pathSampler.curveTo(x, y, p, events, bounds);
        expandBounds();

        StampPainter painter = stampPainter;
        int size = (int) events[events.length - 1] / 3;
        for (int i = 0; i < size; i++) {
            PathBuffer.read(events, i, painter.point);
            painter.stampLine(painter.point[0], painter.point[1], painter.point[2]);
        }

        composite(bounds);
        dirtyBounds.include(bounds);
    }

    /**
     * Must follow the final composite, because canvasBitmap goes back to the pool here.
     */
    public void releaseBuffers() {
        bitmapPool.release(strokeBuffer);
        bitmapPool.release(canvasBitmap);
        bitmapPool.release(compositeBitmap);

        // hand the touch event array back to one of the two shared slots
        float[] released = events;
        if (released == null) {
            throw new IllegalArgumentException();
        }
        // Fills points before scratch, matching the order the constructor takes them in; if both
        // slots are already filled, this throws.
        if (PathBuffer.points == null) {
            PathBuffer.points = released;
        } else {
            if (PathBuffer.scratch != null) {
                throw new IllegalStateException("All touchEvents arrays are available");
            }
            PathBuffer.scratch = released;
        }
    }

    /**
     * Rebuilds canvasBitmap only within bounds: it clears the area, redraws the mask tile's
     * pixels, then lays the whole stroke over them.
     */
    public final void composite(Rect bounds) {
        strokeCanvas.save();
        strokeCanvas.clipRect(bounds);

        strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // restore the layer's own pixels under the dirty area before drawing the stroke
        if (mask != null) {
            Bitmap tileBitmap = mask.bitmap;
            if (tileBitmap != null) {
                // strokeCanvas.clipRect is reused here as a scratch source rectangle.
                strokeCanvas.clipRect.set(bounds);
                // Converts canvas coordinates to tile coordinates. With left 100, canvas x 150
                // reads tile x 50.
                strokeCanvas.clipRect.offset(-mask.left, -mask.top);
                strokeCanvas.drawBitmap(tileBitmap, strokeCanvas.clipRect, bounds, null);
            }
        }

        if (strokeTextured) {
            // compositeBitmap is cleared in bounds, receives the stroke, and is cut by the tiled
            // texture before being drawn with strokePaint.
            compositeCanvas.save();
            compositeCanvas.clipRect(bounds);
            compositeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            compositeCanvas.drawBitmap(strokeBuffer, 0, 0, null);
            compositeCanvas.drawTiledBitmap(texture, 0, 0, maskPaint);
            compositeCanvas.restore();

            strokeCanvas.drawBitmap(compositeBitmap, bounds, bounds, strokePaint);
        } else {
            strokeCanvas.drawBitmap(strokeBuffer, bounds, bounds, strokePaint);
        }

        strokeCanvas.restore();
    }

}
