/*
 * Sends a click in the saved-drawings pager to this app's settings screen. The activity gets the
 * result back in onActivityResult under request code 100.
 */
package app.sketch.main.core.pager;

import android.view.View;

import app.ui.CoroutineUtils;

import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;

/**
 * Click handler that passes the saved pager activity and the fixed value 100 to
 * CoroutineUtils.openAppSettings.
 */
public final class StoragePermissionClickListener implements View.OnClickListener {
    public final SavedDrawingPagerActivity activity;
    public StoragePermissionClickListener(SavedDrawingPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        CoroutineUtils.openAppSettings(activity, 100);
    }
}
