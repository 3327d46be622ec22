/*
 * Abstract stroke sink: subclasses implement start, continue and end callbacks with a position and
 * a pressure. endStroke also takes a second-pointer flag, and toolCallback is fixed at
 * construction.
 */
package app.brush;

import app.brush.command.BrushMarker;

public abstract class StrokeRenderer {
    
    public final BrushMarker toolCallback;
    
    public StrokeRenderer(final BrushMarker toolCallback) {
        this.toolCallback = toolCallback;
    }
    
    public abstract void continueStroke(final float x, final float y, final float pressure);
    
    public abstract void startStroke(final float x, final float y, final float pressure);
    
    public abstract void endStroke(final float x, final float y, final float pressure, final boolean bySecondPointer);
    
}
