/*
 * Emits points along a CubicSolver curve between the curve parameters of successive input points.
 * findRoot turns each input point into a t value. emit samples evenly in t from the previous t to
 * the new one, interpolating pressure, appending each point to the buffer and widening bounds. It
 * then keeps the new t and pressure for the next call.
 */
package app.drawing.path.segment;

import android.graphics.Rect;

import app.drawing.path.PathBuffer;
import app.geometry.solver.CubicSolver;

public class CurveSegment implements Segment {

    public final CubicSolver curve;
    public final float tolerance;
    public final float invScale;

    public float previousT;
    public float previousValue;

    public CurveSegment(CubicSolver curve, float tolerance) {
        this.curve = curve;
        this.tolerance = tolerance;
        // Computed once from sampleSplit over the whole curve and passed to every findRoot call.
        this.invScale =  1f / (curve.sampleSplit(0, 1) * 1.5f);
    }

    @Override
    public void start(float x, float y, float value, float[] buffer, Rect bounds) {
        this.previousT = curve.findRoot(x, y, invScale);
        this.previousValue = value;

        emit(x, y, value, buffer, bounds);
    }

    @Override
    public void lineTo(float x, float y, float value, float[] buffer, Rect bounds) {
        emit(x, y, value, buffer, bounds);
    }

    @Override
    public void curveTo(float x, float y, float value, float[] buffer, Rect bounds) {
        emit(x, y, value, buffer, bounds);
    }

    public final void emit(float x, float y, float value, float[] buffer, Rect bounds) {
        float currentT = curve.findRoot(x, y, invScale);
        // Example: sampleSplit of 12 with tolerance 4 gives n = 3, so two interior points plus the
        // end point.
        int n = (int) Math.ceil(curve.sampleSplit(previousT, currentT) / tolerance);
        for (int i = 1; i < n; i++) {
            // If the new point lies earlier on the curve, currentT is below previousT and sampling
            // runs backward.
            float t = (currentT - previousT) * (i / (float) n) + previousT;
            float pointX = curve.xAt(t);
            float pointY = curve.yAt(t);
            float pressure = (value - previousValue) * (i / (float) n) + previousValue;
            PathBuffer.append(buffer, pointX, pointY, pressure);
            expandBounds(bounds, pointX, pointY);
        }

        float finalX = curve.xAt(currentT);
        float finalY = curve.yAt(currentT);
        PathBuffer.append(buffer, finalX, finalY, value);
        expandBounds(bounds, finalX, finalY);

        // Stored so the next emit continues from where this one ended.
        previousT = currentT;
        previousValue = value;
    }

    public final void expandBounds(Rect bounds, float x, float y) {
        bounds.left = (int) Math.min(bounds.left, x);
        bounds.top = (int) Math.min(bounds.top, y);
        bounds.right = (int) Math.ceil(Math.max(bounds.right, x));
        bounds.bottom = (int) Math.ceil(Math.max(bounds.bottom, y));
    }

}
