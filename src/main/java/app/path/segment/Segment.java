/*
 * Holds an index range (startIndex to endIndex) with a MutableTransform, plus a four-float array
 * filled as two (0, h) pairs.
 */
package app.path.segment;

import app.ui.transform.MutableTransform;

public class Segment {
    public final int startIndex, endIndex;
    public final MutableTransform curve;
    public final float[] points;

    public Segment(MutableTransform curve, float h, int pointAStart, int pointAEnd) {
        this.startIndex = pointAStart;
        this.endIndex = pointAEnd;
        this.curve = curve;
        this.points = new float[]{0, h, 0, h};
    }
}
