/*
 * Tests the geometry behind the drawing guides: finding the closest point on a CubicSolver curve,
 * choosing between a curve and a straight segment, and snapping an EllipticalArc's angle. The arc
 * test sets the arc's cy field directly between assertions and reads the new angle from the same
 * object.
 */
package app.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drawing.path.segment.CurveSegment;
import app.drawing.path.segment.CurveSegmentFactory;
import app.drawing.path.segment.LineSegment;
import app.geometry.solver.CubicSolver;
import app.geometry.solver.EllipticalArc;
import app.ui.transform.MutableTransform;

@RunWith(RobolectricTestRunner.class)
public class GuideGeometryTest {

    @Test
    public void curveRulerFindsTheClosestPointOnTheCurve() {
        // The curve is built from the points (0,0), (50,100) and (100,0).
        CubicSolver curve = new CubicSolver(0, 0, 50, 100, 100, 0);
        float[][] touches = {{50, 80}, {10, 30}, {90, -5}, {70, 60}};
        for (float[] touch : touches) {
            // sampleScaled gives the curve parameter for the touch. It is checked against a
            // brute-force scan rather than an exact answer.
            float t = curve.sampleScaled(touch[0], touch[1]);
            float best = Float.MAX_VALUE;
            // This scans 1001 parameters from 0 to 1 in steps of 0.001. The distance found through
            // sampleScaled must be within 0.5 of the best one in the scan.
            for (int i = 0; i <= 1000; i++) {
                float s = i / 1000f;
                best = Math.min(best, (float) Math.hypot(curve.xAt(s) - touch[0], curve.yAt(s) - touch[1]));
            }
            float found = (float) Math.hypot(curve.xAt(t) - touch[0], curve.yAt(t) - touch[1]);
            assertEquals(best, found, 0.5f);
        }
    }

    @Test
    public void curveGuideIsStraightOnlyWhenItsPointsAreInLine() {
        CurveSegmentFactory factory = new CurveSegmentFactory(new MutableTransform());
        factory.curve = new CubicSolver(0, 0, 50, 100, 100, 0);
        // These three points are not in line, so a curved segment is made.
        assertTrue(factory.create(2) instanceof CurveSegment);
        factory.curve = new CubicSolver(0, 10, 50, 60, 100, 110);
        // (0,10), (50,60) and (100,110) all lie on y = x + 10, so a straight segment is made
        // instead.
        assertTrue(factory.create(2) instanceof LineSegment);
    }

    @Test
    public void ovalGuideAngleSnapsToEighthTurnsWithinFiveDegrees() {
        // The third point is at x = 100 with y = 100·tan 3°, which is 3° from the horizontal. That
        // is within five degrees of 0, so the angle snaps to exactly 0.
        EllipticalArc arc = new EllipticalArc(new float[]{0, 0}, new float[]{0, 50},
                new float[]{100, (float) (100 * Math.tan(Math.toRadians(3)))});
        assertEquals(0, arc.normalizedAngle(), 1e-6);
        arc.cy = (float) (100 * Math.tan(Math.toRadians(30)));
        // 30° is more than five degrees from both 0 and 45°, so it is kept as it is.
        assertEquals(Math.toRadians(30), arc.normalizedAngle(), 1e-4);
        arc.cy = 100;
        // cy = 100 gives exactly 45°, an eighth turn, so the angle comes back as π/4.
        assertEquals(Math.PI / 4, arc.normalizedAngle(), 1e-6);
        // A point on the ellipse through a, b and c: parameter 0 lies at c.
        assertEquals(arc.cx, arc.xAt(0), 1e-3);
        assertEquals(arc.cy, arc.yAt(0), 1e-3);
    }
}
