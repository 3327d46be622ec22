/*
 * Runnable that asks the repository's file manager to move the temp drawing directory for
 * timestamp into the trash, on whatever thread runs it.
 */
package app.drawing.files;

public final class DeleteTempDrawingDirectTask implements Runnable
{
    public final DrawingRepository repository;
    public final long timestamp;
    
    @Override
    public final void run() {
        repository.fileManager.deleteTempDrawing(timestamp);
    }
    
    public DeleteTempDrawingDirectTask(final DrawingRepository repository, final long timestamp) {
        this.repository = repository;
        this.timestamp = timestamp;
    }
}
