/*
 * Shows an oval guideline for strokes using an ArcSegmentFactory built from the drawing transform.
 * onCreate installs the factory as the panel, setUpViews binds the oval view and gives the factory
 * the view's oval as its ellipse, and onDestroy restores the default quad factory.
 */
package app.drawing.controller.shape.guideline;

import app.drawing.controller.shape.BaseController;
import app.drawing.path.segment.ArcSegmentFactory;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.views.shapes.oval_view.OvalView;

public class OvalController extends BaseController {
    public ArcSegmentFactory ovalModel;
    public OvalView ovalView;

    @Override
    public void onCreate() {
        this.ovalModel = new ArcSegmentFactory(this.getDrawingContext());
        this.setPanel(this.ovalModel);

    }

    @Override
    public void onPause() {
        this.ovalView.setDuringDrawingEvent(false);
    }

    @Override
    public void onResume() {
        this.ovalView.setDuringDrawingEvent(true);
    }

    @Override
    public void setUpViews() {
        this.ovalView = (OvalView) findViewById(R.id.oval_view);
        this.ovalView.setOnOvalChangeListener(new OvalChangeListener(this.ovalModel));
        this.ovalView.setOnCloseClickListener(new OvalCloseListener(this));

        // ovalModel must already exist here, so onCreate has to run before setUpViews.
        this.ovalModel.ellipse = this.ovalView.oval;
    }

    @Override
    public void onDestroy() {
        this.setEmptyPanel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawing_controller_ellipse_guidelines;
    }
}
