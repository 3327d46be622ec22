/*
 * Limits a dragged gradient node to the line between a start point and an end point, and reports
 * how far along a given segment the limited position lies. The constructor picks one strategy from
 * the line's shape: a single point, a line with equal y, a line with equal x, or a diagonal. Each
 * strategy other than the point case writes the limited position into the shared constrainedPoint
 * array and uses threshold to keep it away from the line's ends.
 */
package app.drawing.gradient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;

import app.ui.CoroutineUtils;

public class NodeConstraint {

    /**
     * Output buffer reused by every inner strategy; each call overwrites the previous result, and
     * PointConstraint leaves it untouched.
     */
    public final float[] constrainedPoint = new float[2];

    public final float threshold;
    public final Constraint constraint;

    /**
     * Shortens a line from both ends by distToBorder. scale is that distance over the line's
     * length, and lerp is called at scale and 1 - scale. For ends (0,0) and (30,40), a length of
     * 50 and distToBorder of 10 give scale 0.2, so the fractions used are 0.2 and 0.8.
     */
    public static class ConstraintSegment {

        public final float[] startPoint;
        public final float[] endPoint;

        public ConstraintSegment(float[] startPoint, float[] endPoint, float distToBorder) {
            float hypotenuse = CoroutineUtils.distance(startPoint[0], startPoint[1], endPoint[0], endPoint[1]);
            float scale = distToBorder / hypotenuse;

            this.startPoint = new float[]{
                    CoroutineUtils.lerp(startPoint[0], endPoint[0], scale),
                    CoroutineUtils.lerp(startPoint[1], endPoint[1], scale)
            };

            this.endPoint = new float[]{CoroutineUtils.lerp(startPoint[0], endPoint[0], 1 - scale),
                    CoroutineUtils.lerp(startPoint[1], endPoint[1], 1 - scale)};
        }
    }


    public interface Constraint {
        float constrain(float x, float y, float[] startPoint, float[] endPoint);
    }

    /**
     * Used when both points share a y value. x is clamped into the span between them, inset by
     * threshold at each end, and y is set to the shared value. The result is the clamped x's
     * fraction along the x extent of the given segment. With start (100,50), end (500,50),
     * threshold 20 and that same segment, x = 10 clamps to 120 and returns 0.05.
     */
    public class VerticalConstraint implements Constraint {

        public final float[] start;
        public final float[] end;

        public VerticalConstraint(float[] start, float[] end) {
            this.start = start;
            this.end = end;
            // Reports a non-fatal exception through Firebase Crashlytics if the y values differ;
            // the outer constructor only builds this case when they are equal.
            if (start[1] != end[1]) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
        }

        @Override
        public float constrain(float x, float y, float[] startOfSegment, float[] endOfSegment) {
            float minPosition = Math.min(start[0], end[0]) + threshold;
            float maxPosition = Math.max(start[0], end[0]) - threshold;
            x = Math.min(x, maxPosition);
            x = Math.max(x, minPosition);

            constrainedPoint[0] = x;
            constrainedPoint[1] = start[1];

            return (constrainedPoint[0] - startOfSegment[0]) / (endOfSegment[0] - startOfSegment[0]);
        }
    }

    /**
     * Mirror of the equal-y case, used when both points share an x value: y is clamped and the
     * fraction is taken along y.
     */
    public class HorizontalConstraint implements Constraint {

        public final float[] start;
        public final float[] end;

        public HorizontalConstraint(float[] start, float[] end) {
            this.start = start;
            this.end = end;
            if (start[0] != end[0]) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
        }

        @Override
        public float constrain(float x, float y, float[] startOfSegment, float[] endOfSegment) {
            float minPosition = Math.min(start[1], end[1]) + threshold;
            float maxPosition = Math.max(start[1], end[1]) - threshold;
            y = Math.min(y, maxPosition);
            y = Math.max(y, minPosition);

            constrainedPoint[0] = start[0];
            constrainedPoint[1] = y;

            return (constrainedPoint[1] - startOfSegment[1]) / (endOfSegment[1] - startOfSegment[1]);
        }
    }

    /**
     * Does not write constrainedPoint. It gives the stored point's offset from the segment start
     * over the segment's larger-magnitude extent.
     */
    public static class PointConstraint implements Constraint {

        public final float pointX;
        public final float pointY;

        public PointConstraint(float pointX, float pointY) {
            this.pointX = pointX;
            this.pointY = pointY;
        }

        @Override
        public float constrain(float x, float y, float[] startOfSegment, float[] endOfSegment) {
            float width = endOfSegment[0] - startOfSegment[0];
            float height = endOfSegment[1] - startOfSegment[1];
            if (Math.abs(width) > Math.abs(height)) {
                return (pointX - startOfSegment[0]) / width;
            }
            return (pointY - startOfSegment[1]) / height;
        }
    }

    /**
     * Handles slanted lines. The drag becomes a fraction along the line, computed from x when the
     * line is nearer horizontal and from y otherwise, so the axis with the larger extent drives
     * it. That fraction is then mapped back onto the line. A point outside the box of the inset
     * segment snaps to the nearer inset end. The return value averages the x and y fractions of
     * the result along the given segment.
     */
    public class DiagonalConstraint implements Constraint {

        public final boolean horizontal;
        public final ConstraintSegment segment;
        public final float[] start;
        public final float[] end;

        public DiagonalConstraint(boolean approximateHorizontal, float[] start, float[] end) {
            this.horizontal = approximateHorizontal;
            this.start = start;
            this.end = end;
            // The inset segment is computed once into new arrays, so later changes to start and
            // end do not update it.
            segment = new ConstraintSegment(start, end, threshold);
        }

        @Override
        public float constrain(float x, float y, float[] startOfSegment, float[] endOfSegment) {
            float ratio;
            if (horizontal) {
                ratio = (x - start[0]) / (end[0] - start[0]);
            } else {
                ratio = (y - start[1]) / (end[1] - start[1]);
            }
            float pointX = CoroutineUtils.lerp(start[0], end[0], ratio);
            float pointY = CoroutineUtils.lerp(start[1], end[1], ratio);
            boolean isWithinX = pointX <= Math.max(segment.startPoint[0], segment.endPoint[0])
                    && pointX >= Math.min(segment.startPoint[0], segment.endPoint[0]);
            boolean isWithinY = pointY <= Math.max(segment.startPoint[1], segment.endPoint[1])
                    && pointY >= Math.min(segment.startPoint[1], segment.endPoint[1]);

            boolean insideBounds = isWithinX && isWithinY;
            if (insideBounds) {
                constrainedPoint[0] = pointX;
                constrainedPoint[1] = pointY;
            } else {
                float startCornerDistance = CoroutineUtils.distance(pointX, pointY, segment.startPoint[0], segment.startPoint[1]);
                float endCornerDistance = CoroutineUtils.distance(pointX, pointY, segment.endPoint[0], segment.endPoint[1]);
                if (startCornerDistance < endCornerDistance) {
                    constrainedPoint[0] = segment.startPoint[0];
                    constrainedPoint[1] = segment.startPoint[1];
                } else {
                    constrainedPoint[0] = segment.endPoint[0];
                    constrainedPoint[1] = segment.endPoint[1];
                }
            }

            float xRatio = (constrainedPoint[0] - startOfSegment[0]) / (endOfSegment[0] - startOfSegment[0]);
            float yRatio = (constrainedPoint[1] - startOfSegment[1]) / (endOfSegment[1] - startOfSegment[1]);

            return (xRatio + yRatio) / 2;
        }
    }

    /**
     * Identical points give PointConstraint, equal y gives VerticalConstraint, equal x gives
     * HorizontalConstraint, and anything else gives DiagonalConstraint. For a diagonal, a slope
     * dy/dx with magnitude at most 1 marks it as near horizontal; start (0,0) and end (100,50)
     * give 0.5, so x drives it.
     */
    public NodeConstraint(float constraintThreshold, float[] startPoint, float[] endPoint) {
        this.threshold = constraintThreshold;

        if (Arrays.equals(startPoint, endPoint)) {
            constraint = new PointConstraint(startPoint[0], startPoint[1]);
        } else if (endPoint[1] == startPoint[1]) {
            constraint = new VerticalConstraint(startPoint, endPoint);
        } else if (endPoint[0] == startPoint[0]) {
            constraint = new HorizontalConstraint(startPoint, endPoint);
        } else {
            float horizontalRatio = (endPoint[1] - startPoint[1]) / (endPoint[0] - startPoint[0]);
            boolean approximateHorizontal = Math.abs(horizontalRatio) <= 1;
            constraint = new DiagonalConstraint(approximateHorizontal, startPoint, endPoint);
        }
    }

    /**
     * Delegates to the strategy chosen at construction, which stays fixed for this object's life.
     */
    public float constrain(float x, float y, float[] startOfSegment, float[] endOfSegment) {
        return constraint.constrain(x, y, startOfSegment, endOfSegment);
    }
}
