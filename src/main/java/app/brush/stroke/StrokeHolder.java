/*
 * Holds one StrokeRenderer reference in a final field set at construction.
 */
package app.brush.stroke;

public final class StrokeHolder {
    public final StrokeRenderer stroker;
    
    public StrokeHolder(StrokeRenderer strokeRenderer) {
        stroker = strokeRenderer;
    }
}
