/*
 * Works on a curve given by three control points (p0, p1, p2), with each coordinate evaluated
 * through CoroutineUtils.bezierPoint at a parameter. sample and sampleSplit estimate arc length
 * from straight chords, and sampleScaled turns that length into the slope term that findRoot
 * takes. findRoot expands the control points, the query point and the slope into the four
 * coefficients of a cubic in the parameter and solves it into the shared roots array. It then uses
 * pickCloser to keep the root whose curve point is nearest the query. Every findRoot call
 * overwrites roots, so the array only holds the latest query's answer.
 */
package app.geometry.solver;

import app.ui.CoroutineUtils;
public class CubicSolver {
    public float p0x, p0y, p1x, p1y, p2x, p2y;
    /**
     * Output of findRoot. When the cubic has a single real root, all three slots hold that one
     * value.
     */
    public final float[] roots = new float[3];
    public final float[] point = new float[2];

    /**
     * Copies the six control coordinates only. The new solver gets its own roots and point arrays
     * from the field initializers.
     */
    public CubicSolver(CubicSolver bezier) {
        this(bezier.p0x, bezier.p0y, bezier.p1x, bezier.p1y, bezier.p2x, bezier.p2y);
    }

    /**
     * Returns the straight-line distance between the curve points at parameters a and b, which is
     * a chord and not the arc itself.
     */
    public final float sample(float a, float b) {
        float x0 = CoroutineUtils.bezierPoint(p0x, p1x, p2x, a);
        float y0 = CoroutineUtils.bezierPoint(p0y, p1y, p2y, a);
        float                x1 = CoroutineUtils.bezierPoint(p0x, p1x, p2x, b);
        return CoroutineUtils.distance(x0, y0, x1, CoroutineUtils.bezierPoint(p0y, p1y, p2y, b));
    }

    public float sampleSplit(float a, float b) {
        // When both parameters lie on the same side of 0.5, with exactly 0.5 counting as either
        // side, one chord is used. Otherwise the span is broken at 0.5, so sampleSplit(0, 1) gives
        // chord(0, 0.5) + chord(0.5, 1).
        if (a <= 0.5f && b <= 0.5f || a >= 0.5f && b >= 0.5f) {
            return sample(a, b);
        } else {
            float v = sample(a, 0.5f);
            return sample(0.5f, b) + v;
        }
    }

    public float sampleScaled(float x, float y) {
        // This is the two-chord length of the whole curve. A length of 10 gives lineSlope = 1 / 15
        // ≈ 0.0667, so a longer curve passes a smaller slope.
        float factor = sampleSplit(0, 1);
        return findRoot(x, y, 1f / (factor * 1.5f));
    }

    // Builds a cubic in the curve parameter, solves it and returns the root whose
    // curve point lies closest to (atX, atY).
    public float findRoot(float atX, float atY, float lineSlope) {
        // Squares, scaled squares and slope powers are computed once because the coefficient sums
        // below reuse them many times. slope1, slope2 and slope3 are lineSlope to the first,
        // second and third power.
        double p0ySq = p0y * p0y;
        double p1ySq = p1y * p1y;
        double p2ySq = p2y * p2y;
        double p0xSq = p0x * p0x;
        double p1xSq = p1x * p1x;
        float slopeSq = lineSlope * lineSlope;
        double p2xSq = p2x * p2x;
        double slope2 = slopeSq;
        double slope3 = slopeSq * lineSlope;
        float fourY = 4.0F * atY;
        double fourP0ySq = p0ySq * 4.0;
        double slope1 = lineSlope;
        double fourP0ySqS1 = fourP0ySq * slope1;
        float fourP0yP1yS = p0y * 4.0F * p1y * lineSlope;
        double eightP0ySq = 8.0 * p0ySq;
        double eightP0ySqS2 = eightP0ySq * slope2;
        double fourP0ySqS3 = fourP0ySq * slope3;
        double eightP1ySq = 8.0 * p1ySq;
        float fourX = 4.0F * atX;
        double fourP0xSq = p0xSq * 4.0;
        double fourP0xSqS1 = fourP0xSq * slope1;
        float fourP0xP1xS = p0x * 4.0F * p1x * lineSlope;
        double eightP0xSq = 8.0 * p0xSq;
        double eightP0xSqS2 = eightP0xSq * slope2;
        double fourP0xSqS3 = fourP0xSq * slope3;
        double eightP1xSq = 8.0 * p1xSq;
        float yTerm = atY * 8.0F * p1y * lineSlope + atY * -4.0F * p0y * lineSlope - fourY * p2y * lineSlope;
        // coeff0 becomes the constant term of the cubic (cubicD below), and coeff1, coeff2 and
        // coeff3 feed the linear, quadratic and cubic terms. The grouping and signs of these sums
        // must be kept exactly when editing.
        double coeff0 = 4.0F * p1x * p2x * slope3 + (8.0F * p0x * p1x * slope3 + (eightP1xSq * slope2 + (4.0F * p0x * p1x * slope3 + (p1y * 4.0F * p2y
                * slope3 + (8.0F * p0y * p1y * slope3 + (eightP1ySq * slope2 + (4.0F * p0y * p1y * slope3
                + (fourY * p0y * lineSlope - fourY * p1y * lineSlope - fourP0ySqS1 + fourP0yP1yS + eightP0ySqS2 - p0y * 8.0F * p1y * slope2 - fourP0ySqS3) - p0y * 8.0F * p1y * slope2))
                - eightP1ySq * slope3 - p0y * 4.0F * p2y * slope3) + fourX * p0x * lineSlope - fourX * p1x * lineSlope - fourP0xSqS1 + fourP0xP1xS + eightP0xSqS2
                - 8.0F * p0x * p1x * slope2 - fourP0xSqS3) - 8.0F * p0x * p1x * slope2)) - eightP1xSq * slope3 - 4.0F * p0x * p2x * slope3);
        // The linear coefficient is built in stages. coeff1Part1 holds y terms, coeff1Part2 adds
        // more y terms and the first atX terms, and coeff1Part3 and coeff1 add the remaining x
        // terms.
        double coeff1Part1 = 4.0F * p0y * p2y * slope3 + (p0y * 8.0F * p1y * slope2 + (16.0F * p0y * p1y * slope2 + (eightP0ySq * slope1
                + (yTerm + fourP0ySqS1 - p0y * 8.0F * p1y * lineSlope + p0y * 4.0F * p2y * lineSlope)
                - p0y * 8.0F * p1y * lineSlope - eightP0ySqS2) - 8.0F * p0y * p2y * slope2 - eightP0ySqS2) + fourP0ySqS3 - p0y * 8.0F * p1y * slope3)
                - p0y * 8.0F * p1y * lineSlope;
        double eightP1ySqS1 = eightP1ySq * slope1;
        double sixteenP1ySq = 16.0 * p1ySq;
        double sixteenP1ySqS2 = sixteenP1ySq * slope2;
        double fourP2ySq = p2ySq * 4.0;
        double coeff1Part2 = fourP2ySq * slope3 + (4.0F * p0y * p2y * slope3 + (p1y * 8.0F * p2y * slope2 + (sixteenP1ySq * slope3 + (p1y * 8.0F * p2y * slope2
                + (p0y * 8.0F * p1y * slope2 + (16.0F * p0y * p1y * slope2 + (coeff1Part1 + eightP1ySqS1) - sixteenP1ySqS2) - sixteenP1ySqS2) - p0y * 8.0F * p1y * slope3)
                - p1y * 8.0F * p2y * slope3 - p0y * 8.0F * p2y * slope2)) - 8.0F * p1y * p2y * slope3) - fourX * p0x * lineSlope
                + atX * 8.0F * p1x * lineSlope - fourX * p2x * lineSlope + fourP0xSqS1 - p0x * 8.0F * p1x * lineSlope;
        float fourP0xP2xS = p0x * 4.0F * p2x * lineSlope;
        double eightP0xSqS1 = eightP0xSq * slope1;
        double coeff1Part3 = 16.0F * p0x * p1x * slope2 + (coeff1Part2 + fourP0xP2xS + eightP0xSqS1 - p0x * 8.0F * p1x * lineSlope - eightP0xSqS2);
        float eightP0xP1xS = p0x * 8.0F * p1x * lineSlope;
        double eightP1xSqS1 = eightP1xSq * slope1;
        double sixteenP1xSq = 16.0 * p1xSq;
        double sixteenP1xSqS2 = sixteenP1xSq * slope2;
        double fourP2xSq = p2xSq * 4.0;
        double coeff1 = slope3 * fourP2xSq + (4.0F * p0x * p2x * slope3 + (p1x * 8.0F * p2x * slope2 + (sixteenP1xSq * slope3 + (p1x * 8.0F * p2x * slope2 + (8.0F
                * p0x * p1x * slope2 + (16.0F * p0x * p1x * slope2 + (4.0F * p0x * p2x * slope3
                + (p0x * 8.0F * p1x * slope2 + (coeff1Part3 - 8.0F * p0x * p2x * slope2 - eightP0xSqS2) + fourP0xSqS3 - p0x * 8.0F * p1x * slope3) - eightP0xP1xS + eightP1xSqS1)
                - sixteenP1xSqS2) - sixteenP1xSqS2) - p0x * 8.0F * p1x * slope3) - p1x * 8.0F * p2x * slope3 - p0x * 8.0F * p2x * slope2))
                - 8.0F * p1x * p2x * slope3);
        // The quadratic coefficient is built the same way: coeff2Part1 and coeff2Part2 gather the
        // y terms and the first x terms, and coeff2 finishes the x terms.
        double coeff2Part1 = 8.0F * p0y * p2y * slope2 + (-8.0 * p0ySq * slope1 + p0y * 16.0F * p1y * lineSlope - p0y * 8.0F * p2y * lineSlope
                - fourP0ySqS1 + p0y * 4.0F * p1y * lineSlope + eightP0ySqS2 - 16.0F * p0y * p1y * slope2) + p0y * 8.0F * p1y * lineSlope;
        double sixteenP1ySqS1 = sixteenP1ySq * slope1;
        double coeff2Part2 = p0x * 8.0F * p2x * slope2 + (8.0 * p2ySq * slope2 + (8.0F * p0y * p2y * slope2 + (32.0 * p1ySq * slope2
                + (coeff2Part1 - sixteenP1ySqS1 + p1y * 8.0F * p2y * lineSlope + p0y * 8.0F * p1y * lineSlope - eightP1ySqS1 - p0y * 16.0F * p1y * slope2)
                - 16.0F * p1y * p2y * slope2 - p0y * 4.0F * p2y * lineSlope + p1y * 4.0F * p2y * lineSlope)
                - p1y * 16.0F * p2y * slope2) - eightP0xSqS1 + p0x * 16.0F * p1x * lineSlope - p0x * 8.0F * p2x * lineSlope - fourP0xSqS1
                + p0x * 4.0F * p1x * lineSlope + eightP0xSqS2 - 16.0F * p0x * p1x * slope2) + p0x * 8.0F * p1x * lineSlope;
        double sixteenP1xSqS1 = sixteenP1xSq * slope1;
        double coeff2 = 8.0 * p2xSq * slope2 + (8.0F * p0x * p2x * slope2 + (32.0 * p1xSq * slope2 + (coeff2Part2 - sixteenP1xSqS1 + p1x * 8.0F * p2x * lineSlope
                + p0x * 8.0F * p1x * lineSlope - eightP1xSqS1 - p0x * 16.0F * p1x * slope2) - p1x * 16.0F * p2x * slope2
                - p0x * 4.0F * p2x * lineSlope + p1x * 4.0F * p2x * lineSlope) - p1x * 16.0F * p2x * slope2);
        // This is the cubic coefficient, and every term in it carries exactly one power of
        // lineSlope.
        double coeff3 = fourP2xSq * slope1 + (fourP2ySq * slope1 + (fourP0ySqS1 - p0y * 8.0F * p1y * lineSlope + p0y * 4.0F * p2y * lineSlope
                - p0y * 8.0F * p1y * lineSlope + sixteenP1ySqS1 - p1y * 8.0F * p2y * lineSlope + p0y * 4.0F * p2y * lineSlope
                - p1y * 8.0F * p2y * lineSlope) + fourP0xSqS1 - p0x * 8.0F * p1x * lineSlope + p0x * 4.0F * p2x * lineSlope
                - p0x * 8.0F * p1x * lineSlope + sixteenP1xSqS1 - p1x * 8.0F * p2x * lineSlope + p0x * 4.0F * p2x * lineSlope
                - p1x * 8.0F * p2x * lineSlope);

        // Normalise the coefficients, then solve the cubic (Cardano / trigonometric form).
        float[] roots = this.roots;
        // Scales all four coefficients so their absolute values sum to 100, which leaves the roots
        // unchanged. For example, coefficients 1, 2, 3, 4 (sum 10) give divisor 10 and become 10,
        // 20, 30, 40.
        double A = Math.abs(coeff1) + (Math.abs(coeff2) + Math.abs(coeff3));
        float intermediate = 100;
        double divisor = intermediate / (Math.abs(coeff0) + A);
        double cubicA = coeff3 * divisor, cubicB = coeff2 * divisor, cubicC = coeff1 * divisor, cubicD = divisor * coeff0;
        // p and q are the coefficients of the depressed cubic t³ + p·t + q = 0, reached by
        // substituting x = t − cubicB / (3·cubicA).
        double p = (cubicC * 3.0 / cubicA - cubicB * cubicB / (cubicA * cubicA)) / 3.0;
        double q = (cubicD * 27.0 / cubicA
                + (Math.pow(cubicB, 3.0) * 2.0 / Math.pow(cubicA, 3.0) - 9.0 * cubicB * cubicC / Math.pow(cubicA, 2.0))) / 27.0;
        double quarterQSq = q * q / 4.0;
        // The value p³/27 + q²/4 chooses the branch. Zero together with p = q = 0 means a triple
        // root, a positive value means one real root, and anything else means three real roots.
        double discriminant = Math.pow(p, 3.0) / 27.0 + quarterQSq;
        if (p == 0 && q == 0 && discriminant == 0) {
            // For a triple root the cubic is cubicA·(x + cubicB/(3·cubicA))³, so
            // −cbrt(cubicD/cubicA) equals −cubicB/(3·cubicA).
            roots[2] = roots[1] = roots[0] = (float) -Math.cbrt(cubicD / cubicA);
        } else if (discriminant > 0) {
            double halfQ = -(q / 2.0);
            // Applies Cardano's formula for the single real root and shifts it back by
            // −cubicB/(3·cubicA). The root is copied into all three slots so the nearest-point
            // selection below still has three values to compare.
            double cbrt = Math.cbrt(Math.sqrt(discriminant) + halfQ);
            roots[2] = roots[1] = roots[0] = (float) (Math.cbrt(halfQ - Math.sqrt(discriminant)) + cbrt - cubicB / (cubicA * 3.0));
        } else {
            // Here quarterQSq − discriminant equals −p³/27, so radius = (−p/3)^(3/2) and cubeRoot
            // = sqrt(−p/3). The roots are 2·cubeRoot·cos(theta + 2πk/3) minus the shift, and
            // roots[1] and roots[2] use the expanded forms −cubeRoot·(cos θ ± √3·sin θ).
            double radius = Math.sqrt(quarterQSq - discriminant);
            double cubeRoot = Math.cbrt(radius);
            double theta = Math.acos(-(q / (radius * 2.0))) / 3.0;
            double cos = Math.cos(theta);
            double sqrt = Math.sqrt(3.0);
            double sinTerm = Math.sin(theta) * sqrt;
            double negCubeRoot = -cubeRoot;
            double threeA = cubicA * 3.0;
            double shift = -cubicB / threeA;
            roots[0] = (float) (Math.cos(theta) * (cubeRoot * 2.0) - cubicB / threeA);
            roots[1] = (float) ((cos + sinTerm) * negCubeRoot + shift);
            roots[2] = (float) ((cos - sinTerm) * negCubeRoot + shift);
        }

        // Two pickCloser calls keep the root whose curve point is nearest (atX, atY). On an exact
        // tie the later argument wins.
        float intersectionX = pickCloser(roots[0], roots[1], atX, atY);
        intersectionX = pickCloser(intersectionX, this.roots[2], atX, atY);

        return intersectionX;
    }

    /**
     * Evaluates the x coordinate for a curve parameter, such as one returned by findRoot.
     */
    public float xAt(float intersectionX) {
        return CoroutineUtils.bezierPoint(p0x, p1x, p2x, intersectionX);
    }

    /**
     * Evaluates the y coordinate for a curve parameter, the counterpart of xAt.
     */
    public float yAt(float intersectionX) {
        return CoroutineUtils.bezierPoint(p0y, p1y, p2y, intersectionX);
    }

    /**
     * Compares the distances from (atX, atY) to the curve points at a and b. Because the
     * comparison is a strict <, it returns a only when a is strictly closer, so b wins ties.
     */
    public final float pickCloser(float a, float b, float atX, float atY) {
        return CoroutineUtils.distance(CoroutineUtils.bezierPoint(p0x, p1x, p2x, a), CoroutineUtils.bezierPoint(p0y, p1y, p2y, a), atX, atY)
                < CoroutineUtils.distance(CoroutineUtils.bezierPoint(p0x, p1x, p2x, b), CoroutineUtils.bezierPoint(p0y, p1y, p2y, b), atX, atY) ? a : b;
    }

    /**
     * This is the primary constructor. The roots and point buffers come from the field
     * initializers, not from here.
     */
    public CubicSolver(float p0x, float p0y, float p1x, float p1y, float p2x, float p2y) {
        this.p0x = p0x;
        this.p0y = p0y;
        this.p1x = p1x;
        this.p1y = p1y;
        this.p2x = p2x;
        this.p2y = p2y;
    }
}
