/*
 * When deletion is confirmed, reads the drawing ids from the dialog's "drawing_ids" argument. It
 * then posts a DeleteDrawingsTask for them to the repository's file manager and starts the
 * repository service.
 */
package app.core.dialog;

import android.content.DialogInterface;

import app.drawing.files.DeleteDrawingsTask;
import app.drawing.files.DrawingRepository;

import com.dalnono.sketchbook.general.drawing_repository.DrawingRepositoryService;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteConfirmDialog dialog;

    public DeleteConfirmListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        long[] ids = dialog.getArguments().getLongArray("drawing_ids");
        // A missing id array stops here with an exception before any task is posted.
        if (ids == null) throw new IllegalStateException();
        DrawingRepository repository = DrawingRepository.instance;
        // The task is posted before the service is started.
        repository.fileManager.post(new DeleteDrawingsTask(repository, ids));
        DrawingRepositoryService.start();
    }
}
