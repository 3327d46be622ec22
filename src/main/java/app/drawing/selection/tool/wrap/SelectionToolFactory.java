/*
 * Creates the gesture pipeline for the selection tools: a TouchGestureHandler over a composite
 * transform that pairs the view transform with a matrix transform built from the selection mask,
 * bounded by the layer manager's size and the surface size suppliers. The host is only stored
 * here.
 */
package app.drawing.selection.tool.wrap;

import app.drawing.selection.PathMask;
import app.gesture.transform.TouchGestureHandler;
import app.model.layers.LayerManager;
import app.transform.CompositeTransform;
import app.transform.SingleTransform;
import app.ui.binding.IntSupplier;
import app.ui.bounds.FixedSizeBounds;
import app.ui.transform.MatrixTransform;
import app.ui.transform.Transform;

public class SelectionToolFactory {

    public final TouchGestureHandler pipeline;
    public final GestureTouchHandler.Host host;

    public SelectionToolFactory(LayerManager size, Transform viewTransform, IntSupplier surfaceWidthSupplier, IntSupplier surfaceHeightSupplier, GestureTouchHandler.Host host, PathMask mask) {
        this.host = host;
        // Width and height are copied once, so the fixed bounds do not follow later size changes.
        final int w = size.width, h = size.height;
        pipeline = new TouchGestureHandler(
                new CompositeTransform(
                        new FixedSizeBounds( viewTransform, w, h),
                        surfaceWidthSupplier, surfaceHeightSupplier,
                        new SingleTransform(
                                viewTransform, surfaceWidthSupplier, surfaceHeightSupplier, null),
                        new SingleTransform(
                                new MatrixTransform(mask), surfaceWidthSupplier, surfaceHeightSupplier, null)
                ),
                2);
    }
}
