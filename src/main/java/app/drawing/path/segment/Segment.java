/*
 * start begins a stroke, then lineTo or curveTo add points; each call appends triples to p and
 * updates bounds.
 */
package app.drawing.path.segment;

import android.graphics.Rect;

public interface Segment {

    void start(float x, float y, float pressure, float[] p, Rect bounds);

    void lineTo(float x, float y, float pressure, float[] p, Rect bounds);

    void curveTo(float x, float y, float pressure, float[] p, Rect bounds);

}
