/*
 * Applies the same page-keeping logic as DeletedDrawingsCallback to the saved-drawings pager. An
 * empty list closes the activity. Otherwise the list goes into the adapter, and the pager moves
 * once to a pending restoredDrawingId, or else back to the drawing it was showing.
 */
package app.core.navigation;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.drawing.files.DrawingRepository;
import app.core.storage.ImageRef;
import app.ui.binding.Consumer;

import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;

import java.util.List;

public final class SavedDrawingsCallback implements Consumer {
    public final SavedDrawingPagerActivity activity;
    public SavedDrawingsCallback(SavedDrawingPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void accept(Object o) {
        List<ImageRef> drawings = (List<ImageRef>) o;

        if (drawings.size() == 0) {
            activity.finish();
        }
        else {
            // With no pages yet there is no current drawing, so the first drawing of the new list
            // is kept. Unlike the deleted pager, this case is not reported, and the current id is
            // read before setDrawings replaces the adapter's list.
            long currentId = activity.adapter.getCount() == 0 ? drawings.get(0).timestamp : activity.getCurrentDrawingId();

            activity.adapter.setDrawings(drawings);

            if (activity.restoredDrawingId != null) {
                int newPosition = DrawingRepository.findDrawingIndex(activity.adapter.drawings, activity.restoredDrawingId);
                if (newPosition >= 0) activity.viewPager.setCurrentItem(newPosition);
                else  FirebaseCrashlytics.getInstance().recordException(new Exception("restored item and binary search return -1"));
                activity.restoredDrawingId = null;
            }
            else {
                int newPosition = DrawingRepository.findDrawingIndex(drawings, currentId);
                if (newPosition >= 0) activity.viewPager.setCurrentItem(newPosition, false);
            }
        }

    }
}
