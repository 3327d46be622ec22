/*
 * Builds one composite transform that moves the bitmap and the two gradient handles together. It
 * combines a fixed-size bounds transform over the bitmap, a SingleTransform around the initial
 * bitmap transform, and a SingleTransform around a PointArrayTransform holding the handle arrays.
 * The handles start at 20% and 80% of the supplied width, both at half the height, so a 1000 by
 * 600 area gives (200, 300) and (800, 300).
 */
package app.drawing.gradient;

import android.app.Activity;
import android.view.View;

import app.ui.binding.IntSupplier;
import app.ui.bounds.FixedSizeBounds;
import app.ui.transform.PointArrayTransform;
import app.transform.CompositeTransform;
import app.transform.SingleTransform;
import app.transform.Transform;

public class GradientTransformer {

    public final Activity activity;
    public final View rootView;
    public final GradientEditor.GradientListener listener;
    public final Transform transformer;

    /**
     * These arrays are passed by reference to the PointArrayTransform, so this object and that
     * transform refer to the same storage.
     */
    public final float[] startHandlePosition = new float[2];
    public final float[] endHandlePosition = new float[2];

    public GradientTransformer(Activity activity,
                               View rootView,
                               GradientEditor.GradientListener listener,
                               app.ui.transform.Transform initialTransform,
                               int bitmapWidth,
                               int bitmapHeight,
                               IntSupplier widthSupplier,
                               IntSupplier heightSupplier) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;

        // The width and height suppliers are read here only to set the starting handle positions.
        startHandlePosition[0] = widthSupplier.get() * 0.2f;
        startHandlePosition[1] = heightSupplier.get() * 0.5f;

        endHandlePosition[0] = widthSupplier.get() * 0.8f;
        endHandlePosition[1] = heightSupplier.get() * 0.5f;

        FixedSizeBounds boundsTransformer = new FixedSizeBounds(initialTransform, bitmapWidth, bitmapHeight);

        SingleTransform bitmapTransforms = new SingleTransform(initialTransform, widthSupplier, heightSupplier, null);
        SingleTransform handlesTransforms = new SingleTransform(new PointArrayTransform(startHandlePosition, endHandlePosition), widthSupplier, heightSupplier, null);
        this.transformer = new CompositeTransform(boundsTransformer, widthSupplier, heightSupplier, bitmapTransforms, handlesTransforms);
    }
}
