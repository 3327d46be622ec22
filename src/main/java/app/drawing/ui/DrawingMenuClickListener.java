/*
 * Click handler whose every tap calls animateLayerBar on the activity it was built with; it keeps
 * no other state and ignores which view was clicked.
 */
package app.drawing.ui;

import android.view.View;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Slides the layer panel in or out.
 */
public final class DrawingMenuClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public DrawingMenuClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.animateLayerBar();
    }
}
