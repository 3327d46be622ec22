package app.view.listener;

import app.geometry.solver.CubicSolver;

import com.dalnono.sketchbook.drawing.views.shapes.CurveView;

public final class CurveMoveListener implements TouchTracker.DragListener {
    public final CurveView curveView;
    public final CubicSolver startCurve;

    public CurveMoveListener(CurveView curveView, CubicSolver startCurve) {
        this.curveView = curveView;
        this.startCurve = startCurve;
    }

    /**
     * Each point is set from startCurve plus the total drag, not incremented. startCurve must
     * therefore be a separate snapshot; if it were the curve itself, offsets would pile up.
     */
    @Override
    public final void onDrag(float dragX, float dragY) {
        CubicSolver curve = curveView.curve;
        curve.p0x = startCurve.p0x + dragX;
        curve.p1x = startCurve.p1x + dragX;
        curve.p2x = startCurve.p2x + dragX;
        curve.p0y = startCurve.p0y + dragY;
        curve.p1y = startCurve.p1y + dragY;
        curve.p2y = startCurve.p2y + dragY;
    }
}
