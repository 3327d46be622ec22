/*
 * Applies rotate, translate and scale gestures directly to one target transform, and clamps its
 * scale to a range taken from the smaller side reported by CoroutineUtils.getMaxSize. Each gesture
 * reads the target's current translation and writes a new absolute translation back through
 * translate, so the gesture pivot stays where it was. clampToBounds then shifts the target so part
 * of the content stays on screen.
 */
package app.transform;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.RectF;

import app.ui.CoroutineUtils;
import app.ui.binding.IntSupplier;
import app.ui.bounds.BoundsProvider;
import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

/**
 * Applies transformations to a single {@link ContentTransform}.
 *
 * <p> Directly modifies the transform.
 */
public class SingleTransform implements Transform {
    public final app.ui.transform.Transform target;
    public float minVisibleSize;
    public final IntSupplier widthProvider;
    public final IntSupplier heightProvider;

    public final BoundsProvider boundsSource;
    public final RectF bounds = new RectF();

    public final float minScale;
    public final float maxScale;
    /**
     * These mirror the positive limits, so flipped (negative) scales are held to the same
     * magnitude range.
     */
    public final float negativeMaxScale;
    public final float negativeMinScale;

    public SingleTransform(app.ui.transform.Transform target, IntSupplier widthProvider, IntSupplier heightProvider, BoundsProvider boundsSource) {
        this.target = target;
        this.minVisibleSize = SBApplication.getContext()
                .getResources().getDimensionPixelSize(R.dimen.min_visible_transformed_content);
        this.widthProvider = widthProvider;
        this.heightProvider = heightProvider;
        this.boundsSource = boundsSource;
        int[] size = CoroutineUtils.getMaxSize();
        float maxSize = Math.min(size[0], size[1]);
        // With a smaller side of 4096, scales stay between 1/4096 and 4096.
        minScale = 1 / maxSize;
        maxScale = maxSize;
        negativeMaxScale = -maxScale;
        negativeMinScale = -minScale;
    }

    @Override
    public void rotate(float degrees, float px, float py) {
        float dx = px - target.getTranslateX();
        float dy = py - target.getTranslateY();
        // Subtracting a full turn from a positive angle leaves cos and sin unchanged, and it makes
        // the subtraction below add a positive amount. For example, 90 becomes -270, and a
        // rotation of 30 becomes (30 + 270) % 360 = 300.
        if (degrees > 0) {
            degrees -= 360;
        }
        target.rotate((target.getRotation() - degrees) % 360);

        // Rotates the pivot's offset from the translation point by the same angle given to the
        // target, then moves the translation by the difference so the pivot keeps its place.
        double rad = -degrees / 180.0 * Math.PI;
        final float rx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
        final float ry = (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
        translate(dx - rx, dy - ry);
    }

    @Override
    public void translate(float x, float y) {
        target.translate(target.getTranslateX() + x, target.getTranslateY() + y);
    }

    @Override
    public void scale(float fx, float fy, float px, float py) {
        final float dx = px - target.getTranslateX();
        final float dy = py - target.getTranslateY();
        final float sx0 = target.getScaleX();
        final float sx1 = clampScale(fx * sx0);
        final float sy0 = target.getScaleY();
        final float sy1 = clampScale(fy * sy0);
        target.scale(sx1, sy1);

        // Uses the ratio actually applied after clamping, not fx or fy, so the pivot stays fixed
        // even when a limit is hit. For example, sx0 = 1, fx = 2 and dx = 100 shift x by 100 - 200
        // = -100.
        final float rx = sx1 / sx0;
        final float ry = sy1 / sy0;
        translate(dx - (rx * dx), dy - (ry * dy));
    }

    @Override
    public void clampToBounds() {
        if (boundsSource == null) {
            return;
        }
        boundsSource.computeBounds(bounds);

        // Keeps at least minVisibleSize of the content inside the view
        final float shiftX = Math.max(0, minVisibleSize - bounds.right);
        final float shiftY = Math.max(0, minVisibleSize - bounds.bottom);
        translate(shiftX, shiftY);

        // Both checks use the bounds computed before the first translate. With minVisibleSize 48
        // and width 1000, a left edge at 980 gives a shift of 28 to the left.
        final float shiftX1 = Math.max(0, bounds.left - (widthProvider.get() - minVisibleSize));
        final float shiftY1 = Math.max(0, bounds.top - (heightProvider.get() - minVisibleSize));
        translate(-shiftX1, -shiftY1);
    }

    // Limits the scale magnitude while keeping its sign
    public final float clampScale(float scale) {
        if (scale > 0) {
            return Math.max(minScale, Math.min(maxScale, scale));
        } else if (scale < 0) {
            return Math.max(negativeMaxScale, Math.min(negativeMinScale, scale));
        } else {
            // A zero scale is reported to Crashlytics and replaced by 1 instead of being clamped.
            FirebaseCrashlytics.getInstance().recordException(new Exception("scale == 0"));
            return 1f;
        }
    }
}
