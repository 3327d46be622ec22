package app.brush;

import app.bitmap.BitmapPool;
import app.brush.command.BrushMarker;
import app.drawing.ui.DrawingPresenter;
import app.model.layers.LayerManager;

public class StrokeContext {
    
    public final BitmapPool settings;
    public final BrushMarker stamp;
    public final BrushManager brushManager;
    public final LayerManager history;
    
    /**
     * All fields are read from the presenter once: brushManager, settings from
     * drawingPool, history from drawing.
     */
    public StrokeContext(final BrushMarker stamp, final DrawingPresenter drawing) {
        this.brushManager = drawing.brushManager;
        this.settings = drawing.drawingPool;
        this.history = drawing.drawing;
        this.stamp = stamp;
    }
}
