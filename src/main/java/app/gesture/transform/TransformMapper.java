/*
 * Converts points between content and view coordinates with a Transform's scale, rotation in
 * degrees and translation. mapToView applies scale, then rotation about the origin, then
 * translation; mapToLocal undoes them in reverse order; applyToCanvas sets up a Canvas so drawing
 * matches mapToView.
 */
package app.gesture.transform;

import android.graphics.Canvas;
import android.graphics.Matrix;

import app.ui.transform.Transform;

public class TransformMapper {
    public final Transform transform;
    public Matrix matrix = new Matrix();
    /*
     * Maps points between content and view coordinates using the given transform
     */
    public TransformMapper(Transform transform) {
        this.transform = transform;
    }

    /**
     * Writes the result into points[0] and points[1]. With scale 2, rotation 90 and translation
     * (10,0), the point (1,0) becomes (2,0), then (0,2), then (10,2).
     */
    public void mapToView(float x, float y, float[] points) {
        x *= transform.getScaleX();
        y *= transform.getScaleY();

        float rotated0 = (float) (x * Math.cos(transform.getRotation() / 180. * Math.PI) -
                y * Math.sin(transform.getRotation() / 180. * Math.PI));
        float rotated1 = (float) (x * Math.sin(transform.getRotation() / 180. * Math.PI) +
                y * Math.cos(transform.getRotation() / 180. * Math.PI));
        x = rotated0 + (float)transform.getTranslateX();
        y = rotated1 + (float)transform.getTranslateY();

        points[0] = x;
        points[1] = y;
    }

    /**
     * Each Canvas call is concatenated before the current matrix, so drawn points are scaled
     * first, then rotated, then translated, as in mapToView.
     */
    public void applyToCanvas(Canvas canvas) {
        canvas.translate((float)transform.getTranslateX(), (float)transform.getTranslateY());
        canvas.rotate((float)transform.getRotation());
        canvas.scale((float)transform.getScaleX(), (float)transform.getScaleY());
    }

    /**
     * Reverses mapToView: (10,2) under the same transform becomes (0,2), then (2,0), then (1,0).
     */
    public void mapToLocal(float x, float y, float[] points) {
        x -= (float)transform.getTranslateX();
        y -= (float)transform.getTranslateY();
        float rotated0 = (float) (x * Math.cos(-transform.getRotation() / 180. * Math.PI) -
                y * Math.sin(-transform.getRotation() / 180. * Math.PI));
        float rotated1 = (float) (x * Math.sin(-transform.getRotation() / 180. * Math.PI) +
                y * Math.cos(-transform.getRotation() / 180. * Math.PI));
        x = rotated0 / (float)transform.getScaleX();
        y = rotated1 / (float)transform.getScaleY();

        points[0] = x;
        points[1] = y;
    }

    /**
     * Starting from an identity matrix this matches mapToLocal; an existing matrix ends up between
     * the translation and the rotation and scale.
     */
    public final void applyInverseTo(Matrix mContentTo) {
        mContentTo.preTranslate(-(float)transform.getTranslateX(), -(float)transform.getTranslateY());
        mContentTo.postRotate(-(float)transform.getRotation());
        mContentTo.postScale(1.0F / transform.getScaleX(), 1.0F / transform.getScaleY());
    }
}
