/*
 * Models a rotated ellipse centred at a, with radiusX the distance from a to c and radiusY the
 * distance from a to b. The rotation is the angle CoroutineUtils.angle reports for a, a point 100
 * units right of a, and c. ellipseX and ellipseY then place the point for parametric angle r. The
 * offset variants grow both radii by the same amount and use that rotation snapped by
 * normalizedAngle.
 */
package app.geometry.solver;

import app.ui.CoroutineUtils;

public class EllipticalArc {
    public float ax, ay;
    public float bx, by;
    public float cx, cy;

    public static float ellipseX(double r, float x, float angle_, float h, float k) {
        // Evaluates the rotated parametric ellipse. With angle_ = 0, h = 5, k = 3 and r = π/2 the
        // result is x, and ellipseY gives y + 3.
        return (float) (Math.cos(angle_) * h * Math.cos(r) - Math.sin(angle_) * k * Math.sin(r) + x);
    }

    public static float ellipseY(double r, float y, float angle_, float h, float k) {
        return (float) (Math.cos(angle_) * k * Math.sin(r) + Math.sin(angle_) * h * Math.cos(r) + y);
    }

    /**
     * Rotates point (cx, cy) about pivot (x, y) by angle and writes the result to out. For
     * example, rotating (1, 0) about (0, 0) by π/2 gives (0, 1).
     */
    public static void rotatePoint(float cx, float cy, float x, float y, double angle, float[] out) {
         out[0] = x + (float) (Math.cos(angle) * (cx - x) - Math.sin(angle) * (cy - y));
         out[1] = y + (float) (Math.cos(angle) * (cy - y) + Math.sin(angle) * (cx - x));
    }

    public float xAtOffset(double priorArc, float offset) {
        float angle_ = normalizedAngle();
        // Both radii grow by offset, so radii 5 and 3 with offset 2 become 7 and 5.
        return ellipseX(priorArc, ax, angle_, radiusX() + offset, radiusY() + offset);
    }

    public float yAtOffset(double priorArc, float offset) {
        float angle_ = normalizedAngle();
        return ellipseY(priorArc, ay, angle_, radiusX() + offset, radiusY() + offset);
    }

    public float xAt(double priorArc) {
        return ellipseX(priorArc, ax, startAngle(), radiusX(), radiusY());
    }

    public float yAt(double priorArc) {
        return ellipseY(priorArc, ay, startAngle(), radiusX(), radiusY());
    }

    public final float startAngle() {
        return CoroutineUtils.angle(ax, ay, ax + 100, ay, cx, cy);
    }

    public float normalizedAngle() {
        float angle_ = startAngle();

        // Wraps the angle into [0, 2π], then snaps it to a multiple of π/4 when within 5°. Because
        // i runs to 8, 2π itself is a target, and an angle of 0.80 becomes π/4 ≈ 0.7854.
        while (angle_ < 0) {
            angle_ += Math.PI * 2;
        }

        while (angle_ > Math.PI * 2) {
            angle_ -= Math.PI * 2;
        }

        if (angle_ < 0) {
            throw new IllegalArgumentException();
        }

        if (angle_ > Math.PI * 2) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i <= 8; i++) {
            float slap = (float) (Math.PI * i / 4f);

            // 0.08726646 // == 5º in radians
            if (angle_ >= slap - 0.08726646F && angle_ <= slap + 0.08726646F) {
                angle_ = slap;
                break;
            }
        }
        return angle_;
    }

    public float radiusX() {
        return CoroutineUtils.distance(ax, ay, cx, cy);
    }

    public float radiusY() {
        return CoroutineUtils.distance(ax, ay, bx, by);
    }

    public EllipticalArc() {
    }

    public EllipticalArc(EllipticalArc prior) {
        ax = prior.ax;
        ay = prior.ay;
        bx = prior.bx;
        by = prior.by;
        cx = prior.cx;
        cy = prior.cy;
    }

    /**
     * Expects at least three arrays of length two or more, read in order as points a, b and c.
     */
    public EllipticalArc(float[]... p) {
        ax = p[0][0];
        ay = p[0][1];
        bx = p[1][0];
        by = p[1][1];
        cx = p[2][0];
        cy = p[2][1];
    }

    public final float[] rotatedPoint = new float[2];
}
