package app.core.navigation;

import android.view.View;

import app.ui.CoroutineUtils;

import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;

/**
 * Click handler that passes the saved pager activity and the fixed value 100 to
 * CoroutineUtils.pickImage.
 */
public final class PickImageClickListener implements View.OnClickListener {
    public final SavedDrawingPagerActivity activity;
    public PickImageClickListener(SavedDrawingPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        SavedDrawingPagerActivity activity = this.activity;

        CoroutineUtils.pickImage(activity, 100);
    }
}
