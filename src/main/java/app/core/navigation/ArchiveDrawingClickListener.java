/*
 * Click handler on the saved-drawings pager that asks the activity's repository to restore one
 * drawing under restoreId, then stores restoreId on the activity.
 */
package app.core.navigation;

import android.view.View;

import app.drawing.files.DrawingRepository;

import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;

public final class ArchiveDrawingClickListener implements View.OnClickListener {
    public final SavedDrawingPagerActivity activity;
    public final long drawingId;
    public final long restoreId;
    public ArchiveDrawingClickListener(SavedDrawingPagerActivity activity, long drawingId, long restoreId) {
        this.activity = activity;
        this.drawingId = drawingId;
        this.restoreId = restoreId;
    }
    @Override
    public final void onClick(View view) {
        DrawingRepository drawingRepository = activity.repository;

        long drawings[] = new long[]{drawingId};
        long restore[] = new long[]{restoreId};
        drawingRepository.restoreDrawings(drawings, restore);

        // SavedDrawingsCallback reads this on its next list delivery, jumps the pager to this id
        // instead of the page that was showing, then clears it.
        activity.restoredDrawingId = restoreId;
    }
}
