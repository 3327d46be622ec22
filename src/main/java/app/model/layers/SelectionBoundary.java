/*
 * Builds a selection outline as corner marks. corners holds four x,y pairs in order around the
 * shape. Each appendCorner call adds to path two strokes that meet at one corner, each running
 * along an adjacent edge for cornerSize or the whole edge if that edge is shorter. center is
 * stored alongside but not used here.
 */
package app.model.layers;

import android.graphics.Path;

import app.ui.CoroutineUtils;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

public class SelectionBoundary {
    public final float[] corners;
    public final float[] center;
    public final Path path = new Path();
    public final float cornerSize =
            SBApplication.getContext().getResources().getDimension(R.dimen.rect_boundary_corner_size);

    public SelectionBoundary() {
        corners = new float[4 * 2];
        center = new float[2];
    }

    /**
     * Neighbours wrap around, so corner 0's previous is 3 and corner 3's next is 0. With
     * cornerSize 10 and an edge 40 long, fraction is 0.25 and lerp places the stroke end at that
     * fraction between the corner and its neighbour.
     */
    public final void appendCorner(int cornerIndex) {
        int previousCorner = cornerIndex == 0 ? 3 : cornerIndex - 1;
        int nextCorner = cornerIndex == 3 ? 0 : cornerIndex + 1;

        float px = this.corners[previousCorner * 2];
        float py = this.corners[previousCorner * 2 + 1];
        float cx = this.corners[cornerIndex * 2];
        float cy = this.corners[cornerIndex * 2 + 1];
        float nx = this.corners[nextCorner * 2];
        float ny = this.corners[nextCorner * 2 + 1];

        float fraction;
        float edgeLength;

        edgeLength = CoroutineUtils.distance(px, py, cx, cy);
        // For a zero-length edge and a positive cornerSize, the float division gives Infinity and
        // min caps the fraction at 1.
        fraction = Math.min(1, cornerSize / edgeLength);
        path.moveTo(CoroutineUtils.lerp(cx, px, fraction), CoroutineUtils.lerp(cy, py, fraction));
        path.lineTo(cx, cy);

        edgeLength = CoroutineUtils.distance(cx, cy, nx, ny);
        fraction = Math.min(1, cornerSize / edgeLength);
        path.lineTo(CoroutineUtils.lerp(cx, nx, fraction), CoroutineUtils.lerp(cy, ny, fraction));
    }

}
