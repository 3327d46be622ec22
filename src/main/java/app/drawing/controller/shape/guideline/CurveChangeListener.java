/*
 * Implements the curve view's change-listener interface and holds the curve segment factory that
 * CurveController installs as the touch handler's factory.
 */
package app.drawing.controller.shape.guideline;

import app.drawing.path.segment.CurveSegmentFactory;

import com.dalnono.sketchbook.drawing.views.shapes.CurveView;

public final class CurveChangeListener implements CurveView.CurveChangeListener {
    public final CurveSegmentFactory factory;

    public CurveChangeListener(CurveSegmentFactory factory) {
        this.factory = factory;
    }
}
