/*
 * Cleanup step that trashes the temp drawing for timestamp when the guard's save failed. It must
 * run on the guard's workerLooper or it throws IllegalStateException.
 */
package app.drawing.files;

import android.os.Looper;

public final class DeleteIfCancelledTask implements Runnable
{
    public final DrawingRepository repository;
    public final CancellationToken guard;
    public final long timestamp;
    
    @Override
    public final void run() {
        if(guard.workerLooper != Looper.myLooper())
            throw new IllegalStateException(
                    "For thread safety, this methods should only be called in " +
                            "mWorkerThreadLooper");
        // failed is set only by CancellationToken.cancel, so a save that finished without
        // cancelling keeps its temp directory.
        if (guard.failed) {
            repository.fileManager.deleteTempDrawing(timestamp);
        }
    }
    
    public DeleteIfCancelledTask(final DrawingRepository repository, final CancellationToken guard, final long timestamp) {
        this.repository = repository;
        this.guard = guard;
        this.timestamp = timestamp;
    }
}
