/*
 * Drives one brush stroke at a time from touch input. On start it builds a new renderer from the
 * brush manager's current state and connects the renderer's canvas bitmap to the pending tool and
 * the drawing presenter, so the preview shows the stroke as it is drawn. On end the stroke is
 * either committed as a step through the pending tool or discarded with a host reset, and the
 * renderer's pooled buffers are released in every case.
 */
package app.brush.stroke;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.drawing.ui.DrawingPresenter;
import app.bitmap.BitmapPool;
import app.bitmap.LayerTile;
import app.brush.BrushManager;
import app.brush.command.BrushMarker;
import app.ui.binding.Supplier;
import canvas.painter.Painter;
import app.drawing.path.segment.Segment;
import app.drawing.path.segment.SegmentFactory;
import app.sequence.Step;
import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * startStroke creates the renderer and starts the stroke, continueStroke extends it, and endStroke
 * finishes it. The renderer is null between strokes, so the other two calls need startStroke first.
 */
public class BrushTool extends app.brush.StrokeRenderer {
    public final SegmentFactory segmentFactory;
    public final BitmapPool bitmapPool;
    public final BrushManager brushManager;
    public StrokeRenderer renderer;
    /**
     * Recorded at start; endStroke uses it to measure the gesture's duration in milliseconds.
     */
    public long strokeStartTime;

    public BrushTool(BrushMarker toolCallback, SegmentFactory segmentFactory, BrushManager brushManager, BitmapPool bitmapPool) {
        super(toolCallback);
        this.segmentFactory = segmentFactory;
        this.bitmapPool = bitmapPool;
        this.brushManager = brushManager;
    }

    @Override
    public void continueStroke(float x, float y, float p) {
        renderer.continueStroke(x, y, p);
    }

    @Override
    public void startStroke(float x, float y, float p) {
        strokeStartTime = System.currentTimeMillis();

        DrawingActivity.ToolStateCallback host = (DrawingActivity.ToolStateCallback) this.toolCallback;
        LayerTile overlay = host.pendingTool.getPreview();

        BrushState state = brushManager.stroke;
        float spacing = state.computeSpacing();
        Segment pathSampler = segmentFactory.create(spacing);
        // The pending tool's preview tile becomes the renderer's mask, so the stroke is drawn over
        // that tile's pixels.
        renderer = new StrokeRenderer(state, bitmapPool, overlay, pathSampler, brushManager.color, 1);

        Supplier<Painter> painterSupplier = host.pendingTool.createResult(renderer.canvasBitmap);
        DrawingPresenter panel = host.activity.drawingDocument;
        panel.painterSupplier = painterSupplier;
        // The presenter is switched to the renderer's bitmap before the first stamp, so the first
        // dab appears in the published preview.
        panel.publishBitmap();
        renderer.startStroke(x, y, p);
    }

    @Override
    public void endStroke(float x, float y, float p, boolean bySecondPointer) {
        DrawingActivity.ToolStateCallback host = (DrawingActivity.ToolStateCallback) this.toolCallback;
        Rect dirty = renderer.endStroke(x, y, p);
        long strokeDuration = System.currentTimeMillis() - strokeStartTime;
        // short gestures flagged by the caller are dropped
        if (bySecondPointer && strokeDuration < 500) {
            host.reset();
        } else if (dirty.isEmpty()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
            host.reset();
        } else {
            Bitmap canvasBitmap = renderer.canvasBitmap;
            // intersect clips dirty to the canvas in place and returns false when the two do not
            // overlap, in which case nothing is committed.
            if (dirty.intersect(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight())) {
                host.restoreBars();
                host.pauseMiddleControllers();
                Step step = host.pendingTool.apply(canvasBitmap, dirty);
                host.pendingTool = null;
                host.activity.drawingDocument.applyLayers(step);
            } else {
                host.reset();
            }
        }
        // Runs in every branch after renderer.endStroke; a later continueStroke or endStroke
        // without a new startStroke fails on the null renderer.
        renderer.releaseBuffers();
        renderer = null;
    }
}
