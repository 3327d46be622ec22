/*
 * Drag listener that moves the curve's start point p0 with the finger.
 */
package app.view.listener;

import com.dalnono.sketchbook.drawing.views.shapes.CurveView;

public final class CurveStartListener implements TouchTracker.DragListener {
    public final CurveView curveView;
    public final float originX;
    public final float originY;

    public CurveStartListener(CurveView curveView, float originX, float originY) {
        this.curveView = curveView;
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public final void onDrag(float dragX, float dragY) {
        // Adds the total drag since touch down to the fixed origin, so each call overwrites p0
        // instead of adding to it.
        curveView.curve.p0x = originX + dragX;
        curveView.curve.p0y = originY + dragY;
    }
}
