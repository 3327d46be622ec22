/*
 * The undo action of the trash screen: a click posts a MoveDrawingsToDeletedTask for both captured
 * id arrays to the repository's fileManager, then starts DrawingRepositoryService.
 */
package app.drawing.list2;

import android.view.View;

import app.drawing.files.DrawingRepository;
import app.drawing.files.MoveDrawingsToDeletedTask;

import com.dalnono.sketchbook.general.drawing_repository.DrawingRepositoryService;

/**
 * Moves the drawings given by the two ID arrays captured at construction.
 */
public final class RestoreUndoListener implements View.OnClickListener {
    public final TrashFragment owner;
    public final long[] ids;
    public final long[] otherIds;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TrashFragment fragment = owner;
        // The repository is read from the fragment at click time, not at construction.
        DrawingRepository repository = fragment.repository;
        // The task is queued before the repository service is started.
        repository.fileManager.post(new MoveDrawingsToDeletedTask(repository, ids, otherIds));
        DrawingRepositoryService.start();
    }

    public RestoreUndoListener(TrashFragment owner, long[] ids, long[] otherIds) {
        this.owner = owner;
        this.ids = ids;
        this.otherIds = otherIds;
    }
}
