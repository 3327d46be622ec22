/*
 * Appends each input point unchanged and sets bounds to the cell around that one point; start,
 * lineTo and curveTo behave alike and keep no state.
 */
package app.drawing.path.segment;

import android.graphics.Rect;

import app.drawing.path.PathBuffer;

public class PointSegment implements Segment {

    @Override
    public void start(float x, float y, float pressure, float[] p, Rect bounds) {
        emit(x, y, pressure, p, bounds);
    }

    @Override
    public void lineTo(float x, float y, float pressure, float[] p, Rect bounds) {
        emit(x, y, pressure, p, bounds);
    }

    @Override
    public void curveTo(float x, float y, float pressure, float[] p, Rect bounds) {
        emit(x, y, pressure, p, bounds);
    }

    public final void emit(float x, float y, float pressure, float[] p, Rect bounds) {
        PathBuffer.append(p, x, y, pressure);
        // Bounds are replaced: x = 2.3 gives left 2 and right 3, and x = 2 gives left and right
        // both 2.
        bounds.left = (int) x;
        bounds.top = (int) y;
        bounds.right = (int) Math.ceil(x);
        bounds.bottom = (int) Math.ceil(y);
    }

}
