/*
 * Smooths input points with quadratic Bézier curves, treating pressure as a third coordinate with
 * the same weights. start stores the first point as both start and control. curveTo takes each new
 * point as the next control, draws from start through the old control to the midpoint of the old
 * and new controls, then moves start and control forward. lineTo draws through control to the
 * given point without changing state.
 */
package app.drawing.path.segment;

import android.graphics.Rect;

import app.drawing.path.PathBuffer;

public class QuadSegment implements Segment {

    /**
     * Each holds [x, y, pressure].
     */
    public final float[] start = new float[3];
    public final float[] control = new float[3];
    public final float tolerance;

    public QuadSegment(float tolerance) {
        this.tolerance = tolerance;
    }

    @Override
    public void start(float x, float y, float pressure, float[] p, Rect bounds) {
        control[0] = start[0] = x;
        control[1] = start[1] = y;
        control[2] = start[2] = pressure;
        PathBuffer.append(p, x, y, pressure);
        bounds.left = (int) x;
        bounds.right = (int) Math.ceil(x);
        bounds.top = (int) y;
        bounds.bottom = (int) Math.ceil(y);
    }

    @Override
    public void lineTo(float x, float y, float pressure, float[] p, Rect bounds) {
        // The step count uses the straight distance from start to end, not the curve length.
        // Example: distance 10 with tolerance 3 gives n = 4, so points at t = 0.25, 0.5 and 0.75,
        // plus the end point.
        int n = (int) Math.ceil(Math.sqrt((y - start[1]) * (y - start[1]) + (x - start[0]) * (x - start[0])) / tolerance);
        for (int i = 1; i < n; i++) {
            float t = (float) i / n;
            float pointX = t * t * x + 2 * t * (1 - t) * control[0] + (1 - t) * (1 - t) * start[0];
            float pointY = t * t * y + 2 * t * (1 - t) * control[1] + (1 - t) * (1 - t) * start[1];
            float value = t * t * pressure + 2 * t * (1 - t) * control[2] + (1 - t) * (1 - t) * start[2];
            PathBuffer.append(p, pointX, pointY, value);
        }
        PathBuffer.append(p, x, y, pressure);
        // A quadratic Bézier stays inside the triangle of start, control and end, so this box
        // covers every point drawn.
        bounds.left = (int) Math.min(Math.min(start[0], control[0]), x);
        bounds.top = (int) Math.min(Math.min(start[1], control[1]), y);
        bounds.right = (int) Math.ceil(Math.max(Math.max(start[0], control[0]), x));
        bounds.bottom = (int) Math.ceil(Math.max(Math.max(start[1], control[1]), y));
    }

    @Override
    public void curveTo(float x, float y, float pressure, float[] p, Rect bounds) {
        float c2x = x;
        float c2y = y;
        float c2p = pressure;
        // The curve ends halfway to the new control; for example, control (0, 0) and a new point
        // (4, 2) give an end of (2, 1).
        x = (control[0] + c2x) / 2f;
        y = (control[1] + c2y) / 2f;
        pressure = (control[2] + c2p) / 2f;

        int n = (int) Math.ceil(Math.sqrt((y - start[1]) * (y - start[1]) + (x - start[0]) * (x - start[0])) / tolerance);
        for (int i = 1; i < n; i++) {
            float t = (float) i / n;
            float pointX = t * t * x + 2 * t * (1 - t) * control[0] + (1 - t) * (1 - t) * start[0];
            float pointY = t * t * y + 2 * t * (1 - t) * control[1] + (1 - t) * (1 - t) * start[1];
            float value = t * t * pressure + 2 * t * (1 - t) * control[2] + (1 - t) * (1 - t) * start[2];
            PathBuffer.append(p, pointX, pointY, value);
        }
        PathBuffer.append(p, x, y, pressure);

        bounds.left = (int) Math.min(Math.min(start[0], control[0]), x);
        bounds.top = (int) Math.min(Math.min(start[1], control[1]), y);
        bounds.right = (int) Math.ceil(Math.max(Math.max(start[0], control[0]), x));
        bounds.bottom = (int) Math.ceil(Math.max(Math.max(start[1], control[1]), y));

        // The next curve starts at this midpoint, so consecutive curves join there.
        start[0] = x;
        start[1] = y;
        start[2] = pressure;

        control[0] = c2x;
        control[1] = c2y;
        control[2] = c2p;
    }

}
