/*
 * Click handler that hides the view given at construction, which need not be the clicked one, then
 * makes the activity's bars visible.
 */
package app.drawing.ui;

import android.view.View;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * The "show" button: hides itself and brings the bars back.
 */
public final class HideViewClickListener implements View.OnClickListener {
    public final DrawingActivity activity;
    public final View view;

    public HideViewClickListener(DrawingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the button stops taking layout space.
        view.setVisibility(View.GONE);
        activity.setBarsVisibility(View.VISIBLE);
    }
}
