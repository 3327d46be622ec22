/*
 * Slides the activity's floating button down by a fixed offset when the system bars hide, and back
 * to zero when they show again.
 */
package app.imaging;

import android.view.View;

import app.core.navigation.SavedPagerCallbackHolder;
import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final SystemUiController.Callback callback;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean barsShown = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        // The callback must be a SavedPagerCallbackHolder, or this cast throws a
        // ClassCastException.
        SavedDrawingPagerActivity activity = ((SavedPagerCallbackHolder)callback).activity;
        // The offset is 300 times the one_dp dimension, in pixels; for example, if one_dp resolves
        // to 2.0 px, the button moves 600 px.
        float offset = activity.getResources()
                .getDimension(R.dimen.one_dp) * 300;
        activity.floatingButton.animate().translationY(barsShown ? 0 : offset).start();
    }

    public SystemUiVisibilityListener(SystemUiController.Callback callback) {
        this.callback = callback;
    }
}
