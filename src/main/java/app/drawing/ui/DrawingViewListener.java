/*
 * Size-change listener tied to one DrawingActivity, fixed at construction; it keeps no state of
 * its own besides that reference.
 */
package app.drawing.ui;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.views.DrawingView;

/**
 * Size listener of the DrawingView: a new size refits the drawing of this activity.
 */
public final class DrawingViewListener implements DrawingView.SizeChangedListener {
    public final DrawingActivity activity;

    public DrawingViewListener(DrawingActivity activity) {
        this.activity = activity;
    }
}
