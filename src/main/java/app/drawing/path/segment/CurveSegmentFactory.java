package app.drawing.path.segment;

import app.gesture.transform.TransformMapper;
import app.geometry.solver.CubicSolver;
import app.ui.transform.Transform;

/**
 * curve must be set before create. Its control points are mapped to local coordinates before the
 * segment is built.
 */
public class CurveSegmentFactory implements SegmentFactory {
    public final TransformMapper mapper;
    public CubicSolver curve;

    public CurveSegmentFactory(Transform transform) {
        this.mapper = new TransformMapper(transform);
    }

    @Override
    public Segment create(float tolerance) {
        CubicSolver curve = createCurve();
        boolean linear = true;
        // A vertical chord (x2 == x0) gives an infinite slope, so the middle point is measured
        // across in x; equal ends give NaN and leave linear true.
        float slope = (curve.p2y - curve.p0y) / (curve.p2x - curve.p0x);
        // Control points that lie (almost) on one line are drawn as a straight line
        if (!Float.isInfinite(slope) && !Float.isNaN(slope)) {
            linear = Math.abs((curve.p1x - curve.p0x) * slope + curve.p0y - curve.p1y) < 1.0F;
        } else if (Float.isInfinite(slope)) {
            linear = Math.abs(curve.p1x - curve.p0x) < 1.0F;
        }
        if (linear) {
            // The line runs through the first and middle control points.
            return new LineSegment(curve.p0x, curve.p0y, curve.p1x, curve.p1y);
        } else {
            return new CurveSegment(curve, tolerance);
        }
    }

    private CubicSolver createCurve() {
        CubicSolver src = this.curve;

        // src.point is reused for every mapping, so each result is copied out before the next
        // call.
        mapper.mapToLocal(src.p0x, src.p0y, src.point);
        float x0 = src.point[0];
        float y0 = src.point[1];
        mapper.mapToLocal(src.p1x, src.p1y, src.point);
        float x1 = src.point[0];
        float y1 = src.point[1];
        mapper.mapToLocal(src.p2x, src.p2y, src.point);
        float x2 = src.point[0];
        float y2 = src.point[1];

        return new CubicSolver(x0, y0, x1, y1, x2, y2);
    }

}
