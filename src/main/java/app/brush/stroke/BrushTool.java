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
 * addPoint creates the renderer and starts the stroke, beginStroke extends it, and addSegment
 * finishes it. The renderer is null between strokes, so the other two calls need addPoint first.
 */
public class BrushTool extends app.brush.StrokeRenderer {
    public final SegmentFactory brushProvider;
    public final BitmapPool bitmapPool;
    public final BrushManager drawing;
    public StrokeRenderer renderer;
    public long strokeStartTime;

    public BrushTool(BrushMarker canvas, SegmentFactory brushProvider, BrushManager drawing, BitmapPool bitmapPool) {
        super(canvas);
        this.brushProvider = brushProvider;
        this.bitmapPool = bitmapPool;
        this.drawing = drawing;
    }

    @Override
    public void beginStroke(float x, float y, float p) {
        renderer.continueStroke(x, y, p);
    }

    @Override
    public void addPoint(float x, float y, float p) {
        strokeStartTime = System.currentTimeMillis();

        DrawingActivity.ToolStateCallback host = (DrawingActivity.ToolStateCallback) this.canvas;
        LayerTile overlay = host.pendingTool.getPreview();

        BrushState state = drawing.stroke;
        float density = state.computeSpacing();
        Segment pathSampler = brushProvider.create(density);
        // Density 1 leaves StampPainter's spacing set by computeSpacing, because it takes the
        // larger of the two.
        renderer = new StrokeRenderer(state, bitmapPool, overlay, pathSampler, drawing.color, 1);

        // The painter shows canvasBitmap as the live preview layer while drawing.
        Supplier<Painter> painterSupplier = host.pendingTool.createResult(renderer.canvasBitmap);
        DrawingPresenter panel = host.activity.drawingDocument;
        panel.painterSupplier = painterSupplier;
        panel.publishBitmap();
        renderer.startStroke(x, y, p);
    }

    @Override
    public void addSegment(float x, float y, float p, boolean finish) {
        DrawingActivity.ToolStateCallback host = (DrawingActivity.ToolStateCallback) this.canvas;
        Rect dirty = renderer.endStroke(x, y, p);
        long strokeDuration = System.currentTimeMillis() - strokeStartTime;
        // short gestures flagged by the caller are dropped
        if (finish && strokeDuration < 500) {
            host.reset();
        } else if (dirty.isEmpty()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
            host.reset();
        } else {
            Bitmap canvasBitmap = renderer.canvasBitmap;
            // Clips the dirty rect to the bitmap. This is false when the stroke lies entirely off
            // it.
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
        // Runs on every branch, so the pool bitmaps and the shared events array are always
        // returned.
        renderer.releaseBuffers();
        renderer = null;
    }
}
