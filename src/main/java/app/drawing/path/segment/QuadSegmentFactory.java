/*
 * Creates a fresh QuadSegment with the given tolerance on each call.
 */
package app.drawing.path.segment;

public class QuadSegmentFactory implements SegmentFactory {

    @Override
    public Segment create(float tolerance) {
        return new QuadSegment(tolerance);
    }

}
