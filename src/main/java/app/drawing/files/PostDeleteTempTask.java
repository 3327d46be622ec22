/*
 * Relays a temp-drawing deletion onto the worker looper. It is meant to run on the main thread,
 * since fileManager.post reports callers elsewhere.
 */
package app.drawing.files;

public final class PostDeleteTempTask implements Runnable
{
    public final DrawingRepository repository;
    public final long drawingTimestamp;
    
    @Override
    public final void run() {
        repository.fileManager.post(new DeleteTempDrawingTask(repository, drawingTimestamp));
    }
    
    public PostDeleteTempTask(final DrawingRepository repository, final long drawingTimestamp) {
        this.repository = repository;
        this.drawingTimestamp = drawingTimestamp;
    }
}
