/*
 * Click handler that closes the saved-drawings pager and returns RESULT_OK with the current page's
 * drawing id under the extra "drawing_id".
 */
package app.core.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;

public final class ConfirmResultClickListener implements View.OnClickListener {
    public final SavedDrawingPagerActivity activity;
    public ConfirmResultClickListener(SavedDrawingPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        Intent result = new Intent();
        long drawingId = activity.getCurrentDrawingId();

        result.putExtra("drawing_id", drawingId);

        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

}
