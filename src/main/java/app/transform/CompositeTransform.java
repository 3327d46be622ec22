package app.transform;

import android.graphics.RectF;

import app.ui.binding.IntSupplier;
import app.ui.bounds.BoundsProvider;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

/**
 * Applies each transformation to several {@link Transform Transforms} at once.
 *
 * <p> Bounds clamping uses a single bounds source and translates all {@link #transforms} by the same amount,
 * so they keep their positions relative to each other.
 */
public class CompositeTransform implements Transform {
    public final Transform[] transforms;

    /**
     * Read from the same dimension resource as SingleTransform, but held as a whole pixel count.
     */
    public final int minVisibleSize;
    public final IntSupplier widthProvider;
    public final IntSupplier heightProvider;

    public final BoundsProvider boundsSource;
    public final RectF bounds = new RectF();

    public CompositeTransform(BoundsProvider boundsSource, IntSupplier widthProvider,
                              IntSupplier heightProvider, Transform... transforms) {
        this.boundsSource = boundsSource;
        this.widthProvider = widthProvider;
        this.transforms = transforms;
        this.heightProvider = heightProvider;
        this.minVisibleSize = SBApplication.getContext()
                .getResources().getDimensionPixelSize(R.dimen.min_visible_transformed_content);
    }

    /**
     * Every child gets the same pivot, so they rotate and scale as one body and keep their
     * relative layout. With an empty array, all methods do nothing.
     */
    @Override
    public void rotate(float degrees, float px, float py) {
        for (Transform t : transforms) {
            t.rotate(degrees, px, py);
        }
    }

    @Override
    public void translate(float x, float y) {
        for (Transform t : transforms) {
            t.translate(x, y);
        }
    }

    @Override
    public void scale(float fx, float fy, float px, float py) {
        for (Transform t : transforms) {
            t.scale(fx, fy, px, py);
        }
    }

    /**
     * Shifts go through this.translate, so every child moves by the same amount. The children's
     * own clampToBounds is never called. A null boundsSource turns clamping off.
     */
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

        final float shiftX1 = Math.max(0, bounds.left - (widthProvider.get() - minVisibleSize));
        final float shiftY1 = Math.max(0, bounds.top - (heightProvider.get() - minVisibleSize));
        translate(-shiftX1, -shiftY1);
    }
}
