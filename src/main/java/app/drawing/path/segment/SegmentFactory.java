/*
 * Builds one Segment; tolerance sets point spacing where points are interpolated.
 */
package app.drawing.path.segment;

public interface SegmentFactory {

    Segment create(float tolerance);

}
