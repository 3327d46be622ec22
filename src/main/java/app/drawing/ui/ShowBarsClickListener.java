/*
 * Click handler that hides the activity's bars and reveals showBarsView, the reverse of
 * HideViewClickListener.
 */
package app.drawing.ui;

import android.view.View;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * The "hide" button: hides the bars and shows the button that brings them back.
 */
public final class ShowBarsClickListener implements View.OnClickListener {
    public final DrawingActivity activity;
    public final View showBarsView;

    public ShowBarsClickListener(DrawingActivity activity, View showBarsView) {
        this.activity = activity;
        this.showBarsView = showBarsView;
    }

    @Override
    public void onClick(View v) {
        // GONE, so the bars give up their layout space while hidden.
        activity.setBarsVisibility(View.GONE);
        showBarsView.setVisibility(View.VISIBLE);
    }
}
