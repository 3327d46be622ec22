/*
 * PaintApplier that sets a linear gradient from (x1, y1) to (x2, y2) on a paint. Each apply builds
 * a new LinearGradient, and MIRROR tiling reflects the colors past the endpoints instead of
 * clamping them.
 */
package app.paint.shader;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class LinearGradientShader implements PaintApplier {

    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;
    public final float[] positions;
    public final int[] colors;

    public LinearGradientShader(float x1, float y1, float x2, float y2,
                                float[] positions, int[] colors) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;

        // The arrays are stored as references, so later changes to the caller's arrays show up in
        // the next apply.
        this.positions = positions;
        this.colors = colors;
    }

    @Override
    public void apply(Paint paint) {
        // colors needs at least two entries, and a non-null positions array must be the same
        // length or the constructor throws.
        Shader shader = new LinearGradient(x1, y1, x2, y2, colors, positions,
                Shader.TileMode.MIRROR);
        paint.setShader(shader);
    }
}
