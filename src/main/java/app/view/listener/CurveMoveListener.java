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
        curve.x0 = startBounds.x0 + dragX;
        curve.x1 = startBounds.x1 + dragX;
        curve.x2 = startBounds.x2 + dragX;
        curve.y0 = startBounds.y0 + dragY;
        curve.y1 = startBounds.y1 + dragY;
        curve.y2 = startBounds.y2 + dragY;
    }
}
