/*
 * Implements the oval view's change-listener interface and holds the arc segment factory that
 * OvalController installs as the active panel.
 */
package app.drawing.controller.shape.guideline;

import app.drawing.path.segment.ArcSegmentFactory;

import com.dalnono.sketchbook.drawing.views.shapes.oval_view.OvalView;

public final class OvalChangeListener implements OvalView.OnOvalChangeListener {
    public final ArcSegmentFactory factory;

    public OvalChangeListener(ArcSegmentFactory factory) {
        this.factory = factory;
    }
}
