/*
 * Receives each new list of deleted drawings for the deleted-drawings pager. An empty list closes
 * the activity; otherwise the list goes into the adapter and a page is chosen. A pending
 * restoredDrawingId, set by RestoreDrawingClickListener, is used once and then cleared. Without
 * one, the pager stays on the drawing it showed before, at that drawing's new index.
 */
package app.core.navigation;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.drawing.files.DrawingRepository;
import app.core.storage.ImageRef;
import app.ui.binding.Consumer;

import com.dalnono.sketchbook.general.activities.DeletedDrawingPagerActivity;

import java.util.List;

public final class DeletedDrawingsCallback implements Consumer {
    public final DeletedDrawingPagerActivity activity;
    public DeletedDrawingsCallback(DeletedDrawingPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void accept(Object o) {
        List<ImageRef> drawings = (List<ImageRef>) o;

        if (drawings.size() == 0) {
            activity.finish();
        }
        else {
            long currentId;
            // getCount() is the adapter's drawing count. Zero means this is the first delivery with no
            // current page, so the first drawing stands in.
            if (activity.adapter.getCount() == 0) {
                currentId = drawings.get(0).timestamp;
                FirebaseCrashlytics.getInstance().recordException(new Exception("DeletedDrawingPagerActivity is alive while the drawing list is empty"));
            }
            else {
                // Read before setDrawings below replaces the adapter's list and recreates its
                // pages.
                currentId = activity.getCurrentDrawingId();
            }

            activity.adapter.setDrawings(drawings);

            if (activity.restoredDrawingId != null) {
                int newPosition = DrawingRepository.findDrawingIndex(activity.adapter.drawings, activity.restoredDrawingId);
                // Uses the one-argument setCurrentItem, unlike the other branch, which passes
                // false to suppress the scroll animation.
                if (newPosition >= 0) activity.viewPager.setCurrentItem(newPosition);
                else  FirebaseCrashlytics.getInstance().recordException(new Exception("restored item and binary search return -1"));

                // Cleared so the restore target applies to one delivery only.
                activity.restoredDrawingId = null;
            }
            else {
                // Example: the pager showed id B and the new list is [X, A, B, C], so B is found
                // at 2 and the pager moves there. If B is gone, the index is negative and the
                // position is left alone.
                int newPosition = DrawingRepository.findDrawingIndex(drawings, currentId);
                if (newPosition >= 0) activity.viewPager.setCurrentItem(newPosition, false);
            }
        }
    }
}
