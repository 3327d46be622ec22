/*
 * Turns Android touch events into pan, pinch scale and two-finger rotation applied to a Transform
 * controller. The constructor builds a scale state, a rotation holder and a pan handler chosen by
 * defaultGestureType, each given a host that points back to this handler; later code reaches the
 * handler's pointer positions and controller through those hosts. Each event goes to the pan
 * handler first, then drives scaling from the pointers' average spread and rotation from the turn
 * of the line between the first two pointers, and finally the controller is clamped to its bounds.
 */
package app.gesture.transform;

import android.view.MotionEvent;

import com.dalnono.sketchbook.general.SBApplication;

import app.drawing.gesture.matrix.MatrixHolder;
import app.drawing.gesture.state.GestureState;
import app.drawing.gesture.state.PointerState;
import app.drawing.gesture.touch.SingleFingerPan;
import app.drawing.gesture.touch.TouchHandler;
import app.drawing.gesture.touch.TwoFingerZoom;
import app.transform.Transform;

public class TouchGestureHandler {
    public final GestureState scaleDetector;
    public final MatrixHolder rotateDetector;
    public final TouchHandler panDetector;
    public final Transform controller;
    /**
     * Last positions of pointers 0 and 1, updated only while two or more pointers are down; their
     * midpoint is the pivot for both scale and rotation.
     */
    public final float[] pointXs = new float[2], pointYs = new float[2];

    public TouchGestureHandler(Transform controller, int defaultGestureType) {
        SBApplication.getContext();
        ScaleHost scaleHost = new ScaleHost(this);
        scaleDetector = new GestureState(new PointerState(scaleHost));
        RotateHost rotateHost = new RotateHost(this);
        rotateDetector = new MatrixHolder(rotateHost);
        this.controller = controller;

        // Only 1, for SingleFingerPan, and 2, for TwoFingerZoom, are accepted; any other value
        // throws IllegalArgumentException.
        switch (defaultGestureType) {
            case 1:
                GestureHost gestureHost = new GestureHost(this);
                panDetector = new SingleFingerPan(gestureHost);
                break;
            case 2:
                GestureHost gestureHost1 = new GestureHost(this);
                panDetector = new TwoFingerZoom(gestureHost1);
                break;
            default:
                // Not expected to get here
                throw new IllegalArgumentException();
        }
    }

    public boolean onTouchEvent(MotionEvent me) {

        // Filled before the scale and rotation steps below, so their pivot uses this event's
        // positions.
        if (me.getPointerCount() >= 2) {
            pointXs[0] = me.getX(0); pointYs[0] = me.getY(0);
            pointXs[1] = me.getX(1); pointYs[1] = me.getY(1);
        }

        panDetector.onTouchEvent(me);

        final GestureState scaleDetector = this.scaleDetector;

        final int action = me.getActionMasked();
        final int numPointers = me.getPointerCount();
        // A new gesture starts with scaling inactive and no start distance.
        if (action == MotionEvent.ACTION_DOWN) {
            scaleDetector.active = false;
            scaleDetector.startDistance = 0;
        }

        // UP and CANCEL skip scaling entirely, so the lifting event never applies a scale.
        if (action != MotionEvent.ACTION_UP &&
                action != MotionEvent.ACTION_CANCEL) {
            final boolean pointerDown = action == MotionEvent.ACTION_DOWN ||
                    action == MotionEvent.ACTION_POINTER_DOWN;
            final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
            final boolean anchorChanged = pointerDown || pointerUp;
            // On POINTER_UP the lifting pointer is left out of the focus and spread, and count
            // drops by one: three pointers with one lifting average over two.
            final int skipIndex = pointerUp ? me.getActionIndex() : -1;

            // Determine focal point
            float sumX = 0, sumY = 0;
            final int count = pointerUp ? numPointers - 1 : numPointers;
            for (int i = 0; i < numPointers; i++) {
                if (skipIndex == i) continue;
                sumX += me.getX(i);
                sumY += me.getY(i);
            }
            final float focusX = sumX / count;
            final float focusY = sumY / count;

            // Determine average deviation from focal point
            float devSumX = 0, devSumY = 0;
            for (int i = 0; i < numPointers; i++) {
                if (skipIndex == i) continue;
                devSumX += Math.abs(me.getX(i) - focusX);
                devSumY += Math.abs(me.getY(i) - focusY);
            }
            final float devX = devSumX / count;
            final float devY = devSumY / count;

            // For two pointers the span equals their distance: fingers at (100,100) and (300,100)
            // give focus (200,100), devX 100, devY 0, span hypot(200, 0) = 200.
            final double spanX = devX * 2;
            final double spanY = devY * 2;
            float spanXY = (float) Math.hypot(spanX, spanY);

            final boolean wasInProgress = scaleDetector.active;
            // When the set of pointers changes mid-gesture, scaling stops and the start distance
            // moves to the new span.
            if (wasInProgress && (spanXY < 0 || anchorChanged)) {
                scaleDetector.active = false;
                scaleDetector.startDistance = spanXY;
            }

            // Rebasing all spans to the current one keeps a finger change from being read as a
            // jump in scale.
            if (anchorChanged) {
                scaleDetector.currentSpan = spanXY;
                scaleDetector.previousSpan = spanXY;
                scaleDetector.startDistance = spanXY;
            }

            // Start scaling once the span differs from the initial span.
            if (!scaleDetector.active && spanXY >= 0 &&
                    (wasInProgress || Math.abs(spanXY - scaleDetector.startDistance) > 0)) {
                // Both spans are set equal, so activating applies a scale of 1; a gesture that was
                // active before a finger change restarts at once through wasInProgress.
                scaleDetector.currentSpan = spanXY;
                scaleDetector.previousSpan = spanXY;

                scaleDetector.active = true;
            }

            // Handle transform if in progress
            if (action == MotionEvent.ACTION_MOVE) {
                // currentSpan / previousSpan is the change since the last move, so each move scales
                // incrementally: 200 to 220 gives 1.1. A zero previous span gives 1.
                scaleDetector.currentSpan = spanXY;

                if (scaleDetector.active) {
                    // The cast requires the state's target to be a PointerState; its ScaleHost
                    // leads back to the handler and controller.
                    TouchGestureHandler target = ((PointerState) scaleDetector.target).source.handler;
                    float scale = (scaleDetector.previousSpan > 0 ? scaleDetector.currentSpan / scaleDetector.previousSpan : 1);
                    // Pivot is the midpoint of pointers 0 and 1, not focusX, which averages all
                    // pointers.
                    float focusX1 = (target.pointXs[0] + target.pointXs[1]) / 2;
                    float focusY1 = (target.pointYs[0] + target.pointYs[1]) / 2;
                    target.controller.scale(scale, scale, focusX1, focusY1);
                }

                // Updated on every move, even while inactive, so the next active move compares
                // with this event.
                scaleDetector.previousSpan = scaleDetector.currentSpan;
            }
        }

        final MatrixHolder rotateDetector = this.rotateDetector;

        // Rotation needs exactly two pointers. POINTER_DOWN, and a third pointer's POINTER_UP,
        // record the ids at indices 0 and 1 and their positions in startPoints.
        // Later events are ignored unless the same ids sit at indices 0 and 1.
        if (me.getPointerCount() == 2 || me.getPointerCount() == 3 && me.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            switch (me.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Ids at indices 0 and 1 must match those recorded at the last POINTER_DOWN or
                    // POINTER_UP; otherwise the event is ignored.
                    if (rotateDetector.firstPointerId != me.getPointerId(0) || rotateDetector.secondPointerId != me.getPointerId(1)) {
                        break;
                    }
                    rotateDetector.points[0][0] = me.getX(0);
                    rotateDetector.points[0][1] = me.getY(0);
                    rotateDetector.points[1][0] = me.getX(1);
                    rotateDetector.points[1][1] = me.getY(1);

                    RotateHost handler = rotateDetector.host;
                    float pts[][] = rotateDetector.points;
                    float[][] initialPoint = rotateDetector.startPoints;

                    // Now we calculate the angular difference
                    double x1 = initialPoint[1][0] - initialPoint[0][0];
                    // A vertical line would divide by zero, so a tiny dx stands in, giving a very
                    // large slope.
                    double dx1 = x1 == 0. ? .000000001 : x1;
                    double m1 = (initialPoint[1][1] - initialPoint[0][1])/dx1;

                    double x2 = pts[1][0] - pts[0][0];
                    double dx2 = x2 == 0. ? .000000001 : x2;
                    double m2 = (pts[1][1] - pts[0][1])/dx2;

                    double product = m1*m2;
                    float theta;
                    // Perpendicular lines give 90; otherwise atan of the absolute value lies
                    // between 0 and 90 degrees. E.g. m1 0 and m2 1 give 45, negated because the
                    // tangent of the turn, (m2 - m1) / (1 + m1 m2), is positive; its sign holds
                    // when the line passes through vertical.
                    if (product == -1)
                        theta = 90;
                    else {
                        float rotateDirection = (m2 - m1) / (1 + product) > 0 ? -1 : 1;
                        theta = (float) Math.toDegrees(Math.atan(Math.abs((m1 - m2) / (1 + product))));
                        theta *= rotateDirection;
                    }

                    // Pivot is the midpoint of pointXs and pointYs, refreshed at the top of this
                    // call.
                    float focusX = (handler.handler.pointXs[0] + handler.handler.pointXs[1]) / 2;
                    float focusY = (handler.handler.pointYs[0] + handler.handler.pointYs[1]) / 2;
                    handler.handler.controller.rotate(theta, focusX, focusY);

                    // Rebasing startPoints to the current positions makes each move rotate only by
                    // the turn since the previous event.
                    rotateDetector.startPoints[0][0] = rotateDetector.points[0][0];
                    rotateDetector.startPoints[0][1] = rotateDetector.points[0][1];
                    rotateDetector.startPoints[1][0] = rotateDetector.points[1][0];
                    rotateDetector.startPoints[1][1] = rotateDetector.points[1][1];
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A finger change records the new ids and positions without rotating, so the
                    // next move measures from here.
                    rotateDetector.firstPointerId = me.getPointerId(0);
                    rotateDetector.secondPointerId = me.getPointerId(1);
                    rotateDetector.startPoints[0][0] = me.getX(0);
                    rotateDetector.startPoints[0][1] = me.getY(0);
                    rotateDetector.startPoints[1][0] = me.getX(1);
                    rotateDetector.startPoints[1][1] = me.getY(1);
            }
        }

        // Runs after every event, whichever of pan, scale or rotation changed the controller.
        controller.clampToBounds();

        // Events are always consumed with SingleFingerPan; otherwise only when two or more
        // pointers are down.
        return panDetector instanceof SingleFingerPan || me.getPointerCount() >= 2;
    }
}
