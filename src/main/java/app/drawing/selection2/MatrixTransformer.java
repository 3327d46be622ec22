/*
 * Applies rotate, translate and scale straight to the PathMask's mask path, setting the shared
 * matrix on each call and transforming the path in place; clampToBounds does nothing.
 */
package app.drawing.selection2;

import android.graphics.Matrix;

import app.drawing.selection.PathMask;
import app.transform.Transform;

public class MatrixTransformer implements Transform {
    public final PathMask target;
    /**
     * One matrix reused by every call; each call overwrites it before use.
     */
    public final Matrix matrix = new Matrix();

    public MatrixTransformer(PathMask target) {
        this.target = target;
    }

    @Override
    public void rotate(float deg, float px, float py) {
        matrix.reset();
        // The rotation runs opposite to deg.
        matrix.setRotate(-deg, px, py);
        target.mask.transform(matrix);
    }

    @Override
    public void translate(float dx, float dy) {
        matrix.reset();
        matrix.setTranslate(dx, dy);
        target.mask.transform(matrix);
    }

    @Override
    public void scale(float sx, float sy, float cx, float cy) {
        matrix.reset();
        matrix.setScale(sx, sy, cx, cy);
        target.mask.transform(matrix);
    }

    @Override
    public void clampToBounds() {
    }
}
