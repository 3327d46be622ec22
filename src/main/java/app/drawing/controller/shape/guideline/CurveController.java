/*
 * Shows a curve guideline for strokes. onCreate installs a CurveSegmentFactory built from the
 * drawing transform as the panel, setUpViews binds the curve view and gives its curve to that
 * factory, and onDestroy restores the default quad factory.
 */
package app.drawing.controller.shape.guideline;

import app.drawing.controller.shape.BaseController;
import app.drawing.path.segment.CurveSegmentFactory;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.views.shapes.CurveView;

public class CurveController extends BaseController {
    public CurveSegmentFactory curveModel;
    public CurveView curveView;

    @Override
    public void onCreate() {
        this.curveModel = new CurveSegmentFactory(this.getDrawingContext());
        this.setPanel(this.curveModel);
    }

    @Override
    public void onPause() {
        this.curveView.setDuringDrawingEvent(false);
    }

    @Override
    public void onResume() {
        this.curveView.setDuringDrawingEvent(true);
    }

    /**
     * Needs curveModel from onCreate, since both the change listener and the curve assignment use
     * it.
     */
    @Override
    public void setUpViews() {
        this.curveView = (CurveView) findViewById(R.id.curve_view);
        this.curveView.setOnCloseClickListener(new CurveCloseListener(this));
        this.curveView.setOnCurveChangeListener(new CurveChangeListener(this.curveModel));

        this.curveModel.curve = this.curveView.getCurve();
    }

    @Override
    public void onDestroy() {
        this.setEmptyPanel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawing_controller_curve_guidelines;
    }
}
