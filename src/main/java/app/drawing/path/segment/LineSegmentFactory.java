/*
 * Maps the start and end fields through mapToLocal and builds a LineSegment on the mapped ends;
 * tolerance is not used.
 */
package app.drawing.path.segment;

import app.gesture.transform.TransformMapper;
import app.ui.transform.Transform;

public class LineSegmentFactory implements SegmentFactory {

    public final TransformMapper mapper;
    /**
     * Reused by every create call; LineSegment receives plain floats, so earlier segments keep
     * their values.
     */
    public final float[] startPoint = new float[2];
    public final float[] endPoint = new float[2];

    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public LineSegmentFactory(Transform transform) {
        this.mapper = new TransformMapper(transform);
    }

    @Override
    public Segment create(float tolerance) {
        mapper.mapToLocal(startX, startY, startPoint);
        mapper.mapToLocal(endX, endY, endPoint);
        return new LineSegment(startPoint[0], startPoint[1], endPoint[0], endPoint[1]);
    }

}
