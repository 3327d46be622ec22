package app.view.listener;

import app.geometry.solver.CubicSolver;

import com.dalnono.sketchbook.drawing.views.shapes.CurveView;

public final class CurveMoveListener implements TouchTracker.DragListener {
    public final CurveView curveView;
    public final CubicSolver startBounds;

    public CurveMoveListener(CurveView curveView, CubicSolver startBounds) {
        this.curveView = curveView;
        this.startBounds = startBounds;
    }

    /**
     * Each point is set from startBounds plus the total drag, not incremented. startBounds must
     * therefore be a separate snapshot; if it were the curve itself, offsets would pile up.
     */
    @Override
    public final void onDrag(float dragX, float dragY) {
        CubicSolver curve = curveView.curve;
        curve.p0x = startBounds.p0x + dragX;
        curve.p1x = startBounds.p1x + dragX;
        curve.p2x = startBounds.p2x + dragX;
        curve.p0y = startBounds.p0y + dragY;
        curve.p1y = startBounds.p1y + dragY;
        curve.p2y = startBounds.p2y + dragY;
    }
}
