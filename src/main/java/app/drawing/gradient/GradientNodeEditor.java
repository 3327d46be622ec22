/*
 * Keeps the gradient's stops and end points together with the view size suppliers. A current
 * DragHandler turns pointer positions into edits. InterpolatedDragHandler moves a stop, taking its
 * new position from a NodeConstraint placed between the screen positions of its neighbouring
 * stops. ClampedDragHandler moves an end point and keeps it inside the view bounds. The list and
 * arrays are stored by reference, so the handlers write straight into the shared gradient data.
 */
package app.drawing.gradient;

import android.view.ViewConfiguration;

import app.paint.shader.PaintParams;
import app.ui.CoroutineUtils;
import app.ui.binding.IntSupplier;

import com.dalnono.sketchbook.general.SBApplication;

import java.util.List;

/**
 * Holds the stop list, the two end points, the view size suppliers and the active drag state for
 * editing a gradient on screen.
 */
public class GradientNodeEditor {
    public final float dragRadius;
    public final float touchSlop;

    public final List<PaintParams> nodes;
    public final float[] startPoint, endPoint;
    public final IntSupplier widthSupplier, heightSupplier;


    public DragHandler dragHandler;
    public float lastX, lastY;

    public GradientNodeEditor(float dragRadius, List<PaintParams> stops, float[] startPoint, float[] endPoint, IntSupplier widthSupplier, IntSupplier heightSupplier) {

        this.dragRadius = dragRadius;
        this.nodes = stops;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.widthSupplier = widthSupplier;
        this.heightSupplier = heightSupplier;
        // touchSlop is the system's scaled touch slop for the application context.
        touchSlop = ViewConfiguration.get(SBApplication.getContext()).getScaledTouchSlop();
    }

    public static class InterpolatedDragHandler extends DragHandler {
        public final NodeConstraint interpolator;
        public final PaintParams node;
        public final float[] startRange, endRange;

        /**
         * startPoint and endPoint are each an (x, y) pair.
         */
        public InterpolatedDragHandler(PaintParams node, float constraintRadius, float[] startPoint, float[] endPoint, PaintParams previous, PaintParams next) {
            this.node = node;
            startRange = startPoint;
            endRange = endPoint;
            // The neighbours' screen positions are interpolated between the end points at their
            // scales. For example, start (0,0), end (100,0), previous 0.2 and next 0.6 give (20,0)
            // and (60,0).
            interpolator = new NodeConstraint(constraintRadius, new float[]{
                    CoroutineUtils.lerp(startRange[0], endRange[0], previous.scale),
                    CoroutineUtils.lerp(startRange[1], endRange[1], previous.scale)
            }, new float[]{
                    CoroutineUtils.lerp(startRange[0], endRange[0], next.scale),
                    CoroutineUtils.lerp(startRange[1], endRange[1], next.scale)
            });
        }

        @Override
        public void moveTo(float x, float y) {
            // The new scale comes from the constraint, given the raw pointer position and the full
            // start and end points.
            node.scale = interpolator.constraint.constrain(x, y, startRange, endRange);
        }
    }

    /**
     * Receives each pointer position during a drag.
     */
    public abstract static class DragHandler {
        public abstract void moveTo(float x, float y);
    }

    public static class ClampedDragHandler extends DragHandler {
        public final float[] target;
        public final float maxX;
        public final float maxY;

        public ClampedDragHandler(float[] target, float maxX, float maxY) {
            this.target = target;
            this.maxX = maxX;
            this.maxY = maxY;
        }

        @Override
        public void moveTo(float x, float y) {
            // Each coordinate is clamped to [0, max]. For example, x=-5 becomes 0, and x=1200 with
            // maxX=1080 becomes 1080.
            target[0] = Math.max(Math.min(x, maxX), 0);
            target[1] = Math.max(Math.min(y, maxY), 0);
        }
    }
}
