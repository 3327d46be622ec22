/*
 * A SystemUiController.Callback that only keeps a reference to the saved-drawings pager activity
 * and overrides no methods.
 */
package app.core.navigation;

import app.imaging.SystemUiController;

import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;

public final class SavedPagerCallbackHolder implements SystemUiController.Callback {
    public final SavedDrawingPagerActivity activity;
    public SavedPagerCallbackHolder(SavedDrawingPagerActivity activity) {
        this.activity = activity;
    }
}
