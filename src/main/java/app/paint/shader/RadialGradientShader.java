/*
 * PaintApplier that sets a radial gradient centred at (x, y) on a paint, building a new
 * RadialGradient with MIRROR tiling on each apply, so the colors reflect past the radius.
 */
package app.paint.shader;

import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class RadialGradientShader implements PaintApplier {

    public final float x;
    public final float y;
    public final float radius;
    public final float[] positions;
    public final int[] colors;

    public RadialGradientShader(float x, float y, float radius,
                                float[] positions, int[] colors) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.positions = positions;
        this.colors = colors;
    }

    @Override
    public void apply(Paint paint) {
        // RadialGradient throws for a radius of zero or less, and for positions whose length
        // differs from colors.
        Shader shader = new RadialGradient(x, y, radius, colors, positions,
                Shader.TileMode.MIRROR);
        paint.setShader(shader);
    }
}
