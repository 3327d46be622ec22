/*
 * Drag listener that moves a curve's middle point p1 so that the curve follows the finger.
 */
package app.view.listener;

import com.dalnono.sketchbook.drawing.views.shapes.CurveView;

public final class CurveAnchorListener implements TouchTracker.DragListener {
    public final CurveView curveView;
    public final float originX;
    public final float originY;

    public CurveAnchorListener(CurveView curveView, float originX, float originY) {
        this.curveView = curveView;
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public final void onDrag(float dragX, float dragY) {
        // Makes the finger point the quadratic midpoint p0/4 + p1/2 + p2/4. With p0 at (0,0), p2
        // at (100,0) and the finger at (50,40), p1 becomes (50,80).
        curveView.curve.p1x = (originX + dragX) * 2 - curveView.curve.p0x / 2 - curveView.curve.p2x / 2;
        curveView.curve.p1y = (originY + dragY) * 2 - curveView.curve.p0y / 2 - curveView.curve.p2y / 2;
    }
}
