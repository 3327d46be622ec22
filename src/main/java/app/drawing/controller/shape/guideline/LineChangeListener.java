/*
 * Implements the line view's change-listener interface and holds the line segment factory that
 * LineController installs as the active panel.
 */
package app.drawing.controller.shape.guideline;

import app.drawing.path.segment.LineSegmentFactory;

import com.dalnono.sketchbook.drawing.views.shapes.LineView;

public final class LineChangeListener implements LineView.OnLineChangeListener {
    public final LineSegmentFactory factory;

    public LineChangeListener(LineSegmentFactory factory) {
        this.factory = factory;
    }
}
