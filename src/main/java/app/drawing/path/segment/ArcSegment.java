/*
 * Turns incoming points into points along a fixed elliptical arc, appending (x, y, pressure)
 * triples to the buffer and widening a Rect to cover them. start records the angle
 * CoroutineUtils.angle gives for the first point, along with its pressure. Every call then goes
 * through emit, which walks from the stored angle to the new point's angle in steps sized by
 * tolerance, interpolating pressure linearly. It then stores the new angle and pressure for the
 * next call.
 */
package app.drawing.path.segment;

import android.graphics.Rect;

import app.drawing.path.PathBuffer;
import app.geometry.solver.EllipticalArc;
import app.ui.CoroutineUtils;

public class ArcSegment implements Segment {

    public final EllipticalArc ellipse;
    public final float tolerance;

    /**
     * Angle and pressure reached by the last emit; start must run first, or the first sweep begins
     * from angle 0 and pressure 0.
     */
    public float previousAngle;
    public float previousValue;

    public ArcSegment(EllipticalArc ellipse, float tolerance) {
        this.ellipse = ellipse;
        this.tolerance = tolerance;
    }

    @Override
    public void start(float x, float y, float value, float[] buffer, Rect bounds) {
        this.previousAngle = CoroutineUtils.angle(ellipse.ax, ellipse.ay, ellipse.cx, ellipse.cy, x, y);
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
        float currentAngle = CoroutineUtils.angle(ellipse.ax, ellipse.ay, ellipse.cx, ellipse.cy, x, y);

        // Brings both angles into [0, 2π) so their difference lies between 0 and 2π; each loop
        // pass removes one full turn.
        while (previousAngle < 0) {
            previousAngle += Math.PI * 2;
        }
        while (previousAngle >= Math.PI * 2) {
            previousAngle -= Math.PI * 2;
        }

        while (currentAngle < 0) {
            currentAngle += Math.PI * 2;
        }
        while (currentAngle >= Math.PI * 2) {
            currentAngle -= Math.PI * 2;
        }

        // Go the shorter way around the ellipse
        if (Math.abs(currentAngle - previousAngle) > Math.PI * 2 - Math.abs(currentAngle - previousAngle)) {
            // Example: previous 0.2, current 6.0 gives a difference of 5.8 against about 0.48 the
            // other way, so current becomes about -0.28. The result can leave [0, 2π) and is
            // renormalised on the next call.
            if (currentAngle > previousAngle) {
                currentAngle = (float) (currentAngle - Math.PI * 2);
            } else {
                currentAngle = (float) (currentAngle + Math.PI * 2);
            }
        }
        float diff = Math.abs(currentAngle - previousAngle);
        // n grows with the angle swept and the larger of radiusX() and radiusY(). For example, 100
        // × 0.5 / 5 gives n=10: nine interior points plus the end.
        int n = (int) Math.ceil(Math.max(ellipse.radiusX(), ellipse.radiusY()) * diff / tolerance);
        // Emits the n-1 interior points; when n is 0 or 1 (no sweep), only the end point below is
        // appended.
        for (int i = 1; i < n; i++) {
            float t = (currentAngle - previousAngle) * (i / (float) n) + previousAngle;
            float pointX = ellipse.xAt(t);
            float pointY = ellipse.yAt(t);
            float pressure = (value - previousValue) * (i / (float) n) + previousValue;
            PathBuffer.append(buffer, pointX, pointY, pressure);

            expandBounds(bounds, pointX, pointY);
        }

        float finalX = ellipse.xAt(currentAngle);
        float finalY = ellipse.yAt(currentAngle);
        // The end point takes the exact new pressure rather than an interpolated one.
        PathBuffer.append(buffer, finalX, finalY, value);

        expandBounds(bounds, finalX, finalY);

        previousAngle = currentAngle;
        previousValue = value;
    }

    /**
     * Only ever widens bounds, so the caller must seed it; left and top use an int cast, while
     * right and bottom round up.
     */
    public final void expandBounds(Rect bounds, float x, float y) {
        bounds.left = (int) Math.min(bounds.left, x);
        bounds.top = (int) Math.min(bounds.top, y);
        bounds.right = (int) Math.ceil(Math.max(bounds.right, x));
        bounds.bottom = (int) Math.ceil(Math.max(bounds.bottom, y));
    }

}
