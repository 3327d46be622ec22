/*
 * PaintApplier for a flat color. It clears the shader first, because a paint with a shader draws
 * the shader instead of its color.
 */
package app.paint.shader;

import android.graphics.Paint;

public class SolidColorShader implements PaintApplier {
    public final int color;

    public SolidColorShader(int color) {
        super();
        this.color = color;
    }

    @Override
    public void apply(Paint paint) {
        paint.setShader(null);
        paint.setColor(color);
    }
}
