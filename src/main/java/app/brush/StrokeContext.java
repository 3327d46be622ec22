package app.brush;

import app.bitmap.BitmapPool;
import app.brush.command.BrushMarker;
import app.drawing.ui.DrawingPresenter;
import app.model.layers.LayerManager;

public class StrokeContext {
    
    public final BitmapPool bitmapPool;
    public final BrushMarker toolCallback;
    public final BrushManager brushManager;
    public final LayerManager document;
    
    /**
     * All fields are read from the presenter once: brushManager, bitmapPool from
     * drawingPool, document from drawing.
     */
    public StrokeContext(final BrushMarker toolCallback, final DrawingPresenter drawing) {
        this.brushManager = drawing.brushManager;
        this.bitmapPool = drawing.drawingPool;
        this.document = drawing.drawing;
        this.toolCallback = toolCallback;
    }
}
