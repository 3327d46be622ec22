/*
 * Emits each input point projected onto a fixed straight line and appends it with its pressure.
 * Bounds are set to the box between this projected point and the previous one. The line's start
 * and slope come from the two end points given to the constructor.
 */
package app.drawing.path.segment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Rect;

import app.drawing.path.PathBuffer;
/**
 * Every emitted point is the input projected onto the line through (startX, startY) with the
 * given slope.
 */
public class LineSegment implements Segment {

    public final float startX;
    public final float slope;
    public final float startY;

    public float previousX;
    public float previousY;

    public LineSegment(float startX, float startY, float endX, float endY) {
        /* identical end points: move the end so that the slope is defined */
        if (startX == endX && startY == endY) {
            // Equal ends would give 0/0; moving the end diagonally makes the slope 1.
            endX = startX + 1;
            endY = startY + 1;
        }
        this.startX = startX;
        this.startY = startY;
        this.slope = (endY - startY) / (endX - startX);
        // NaN can still appear, for example from NaN coordinates; it is reported and the segment
        // is still built.
        if (Float.isNaN(slope)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("slope value is None"));
        }
    }

    @Override
    public void start(float x, float y, float pressure, float[] buffer, Rect bounds) {
        previousX = x;
        previousY = y;

        emit(x, y, pressure, buffer, bounds);
    }

    @Override
    public void lineTo(float x, float y, float pressure, float[] buffer, Rect bounds) {
        emit(x, y, pressure, buffer, bounds);
    }

    @Override
    public void curveTo(float x, float y, float pressure, float[] buffer, Rect bounds) {
        emit(x, y, pressure, buffer, bounds);
    }

    /* Projects the point onto the line */
    public final void emit(float x, float y, float pressure, float[] buffer, Rect bounds) {
        float pointX;
        float pointY;
        // A vertical line (equal x, different y) has an infinite slope; the projection keeps y and
        // pins x to startX.
        if (Float.isInfinite(slope)) {
            pointX = startX;
            pointY = y;
        } else {
            // Foot of the perpendicular from (x, y). Example: start (0, 0), slope 1, point (2, 0)
            // gives pointX = 2 / 2 = 1 and pointY = 1.
            pointX = (startX * (slope * slope) + ((y - startY) * slope + x)) / (slope * slope + 1);
            pointY = (pointX - startX) * slope + startY;
        }

        PathBuffer.append(buffer, pointX, pointY, pressure);

        // Replaces bounds rather than widening them, covering only the step from the previous
        // point. After start, that previous point is the raw input, not its projection.
        bounds.left = (int) Math.min(pointX, previousX);
        bounds.top = (int) Math.min(pointY, previousY);
        bounds.right = (int) Math.ceil(Math.max(pointX, previousX));
        bounds.bottom = (int) Math.ceil(Math.max(pointY, previousY));

        previousX = pointX;
        previousY = pointY;
    }

}
