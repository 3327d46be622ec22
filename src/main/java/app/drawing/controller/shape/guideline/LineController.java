/*
 * Shows a line guideline for strokes. onCreate installs a LineSegmentFactory built from the
 * drawing transform as the panel, setUpViews binds the line view and copies its endpoints into
 * that factory, and onDestroy puts back the default quad factory. Pause and resume toggle the
 * view's during-drawing flag.
 */
package app.drawing.controller.shape.guideline;

import app.drawing.controller.shape.BaseController;
import app.drawing.path.segment.LineSegmentFactory;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.views.shapes.LineView;

public class LineController extends BaseController {
    public LineSegmentFactory lineModel;
    public LineView lineView;

    @Override
    public void onCreate() {
        this.lineModel = new LineSegmentFactory(this.getDrawingContext());
        this.setPanel(this.lineModel);
    }

    @Override
    public void onPause() {
        this.lineView.setDuringDrawingEvent(false);
    }

    @Override
    public void onResume() {
        this.lineView.setDuringDrawingEvent(true);
    }

    @Override
    public void setUpViews() {
        this.lineView = (LineView) findViewById(R.id.line_view);
        this.lineView.setOnLineChangeListener(new LineChangeListener(this.lineModel));
        this.lineView.setOnCloseClickListener(new LineCloseListener(this));

        // getLine gives rows of x, y, so {{10,20},{30,40}} sets start (10,20) and end (30,40);
        // lineModel must already exist from onCreate.
        float[][] line = this.lineView.getLine();
        this.lineModel.startX = line[0][0];
        this.lineModel.startY = line[0][1];
        this.lineModel.endX = line[1][0];
        this.lineModel.endY = line[1][1];
    }

    @Override
    public void onDestroy() {
        this.setEmptyPanel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawing_controller_line_guidlines;
    }
}
