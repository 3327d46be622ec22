/*
 * Sets up a Paint's shader or color by changing the paint it is given.
 */
package app.paint.shader;

import android.graphics.Paint;

public interface PaintApplier {
    void apply(Paint paint);
}
