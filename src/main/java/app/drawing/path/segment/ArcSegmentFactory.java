/*
 * Builds an ArcSegment from the ellipse field after mapping it through the transform. Three points
 * of the source ellipse are mapped with mapToLocal: (ax, ay) and the points at offsets 0 and 3π/2.
 * A new EllipticalArc is then built from the mapped points, leaving the source untouched.
 */
package app.drawing.path.segment;

import app.gesture.transform.TransformMapper;
import app.geometry.solver.EllipticalArc;
import app.ui.transform.Transform;

public class ArcSegmentFactory implements SegmentFactory {

    public final TransformMapper mapper;
    /**
     * Must be set before create; createEllipse reads it without a null check.
     */
    public EllipticalArc ellipse;

    public ArcSegmentFactory(Transform transform) {
        this.mapper = new TransformMapper(transform);
    }

    @Override
    public Segment create(float tolerance) {
        EllipticalArc ellipse = createEllipse();
        return new ArcSegment(ellipse, tolerance);
    }

    private EllipticalArc createEllipse() {
        EllipticalArc src = this.ellipse;

        float[][] points = {
                {src.ax, src.ay},
                {src.xAtOffset(0.0, 0), src.yAtOffset(0.0, 0)},
                {src.xAtOffset(Math.PI * (3.0 / 2.0), 0), src.yAtOffset(Math.PI * (3.0 / 2.0), 0)}
        };

        float[][] dstPoints = new float[3][2];

        for (int i = 0; i < 3; i++) {
            mapper.mapToLocal(points[i][0], points[i][1], dstPoints[i]);
        }

        return new EllipticalArc(dstPoints);
    }

}
