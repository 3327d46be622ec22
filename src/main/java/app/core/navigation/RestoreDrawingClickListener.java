/*
 * Click handler on the deleted-drawings pager. It posts a MoveDrawingsToDeletedTask for one
 * drawing and its restoreId to the repository's fileManager, then starts DrawingRepositoryService.
 * It also stores restoreId on the activity so DeletedDrawingsCallback jumps the pager to that id
 * on the next list delivery.
 */
package app.core.navigation;

import android.view.View;

import app.drawing.files.DrawingRepository;
import app.drawing.files.MoveDrawingsToDeletedTask;

import com.dalnono.sketchbook.general.activities.DeletedDrawingPagerActivity;
import com.dalnono.sketchbook.general.drawing_repository.DrawingRepositoryService;

public final class RestoreDrawingClickListener implements View.OnClickListener {
    public final DeletedDrawingPagerActivity activity;
    public final long drawingId;
    public final long restoreId;
    public RestoreDrawingClickListener(DeletedDrawingPagerActivity activity, long drawingId, long restoreId) {
        this.activity = activity;
        this.drawingId = drawingId;
        this.restoreId = restoreId;
    }
    @Override
    public final void onClick(View view) {
        DrawingRepository drawingRepository = activity.repository;

        long drawings[] = new long[]{drawingId};
        long restore[] = new long[]{restoreId};
        drawingRepository.fileManager.post(new MoveDrawingsToDeletedTask(drawingRepository, drawings, restore));

        DrawingRepositoryService.start();

        activity.restoredDrawingId = restoreId;
    }
}
