/*
 * Drag listener that moves the curve's end point p2 with the finger.
 */
package app.view.listener;

import com.dalnono.sketchbook.drawing.views.shapes.CurveView;

public final class CurveControlListener implements TouchTracker.DragListener {
    public final CurveView curveView;
    public final float originX;
    public final float originY;

    public CurveControlListener(CurveView curveView, float originX, float originY) {
        this.curveView = curveView;
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public final void onDrag(float dragX, float dragY) {
        // Sets the point from the fixed origin plus the total drag since touch down, so repeated
        // calls do not add up.
        curveView.curve.p2x = originX + dragX;
        curveView.curve.p2y = originY + dragY;
    }
}
