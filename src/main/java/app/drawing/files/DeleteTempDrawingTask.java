/*
 * Runnable that moves the temp drawing for drawingTimestamp to the trash through
 * deleteTempDrawing, which records an exception when run on the UI thread.
 */
package app.drawing.files;

public final class DeleteTempDrawingTask implements Runnable
{
    public final DrawingRepository repository;
    public final long drawingTimestamp;
    
    @Override
    public final void run() {
        repository.fileManager.deleteTempDrawing(drawingTimestamp);
    }
    
    public DeleteTempDrawingTask(final DrawingRepository repository, final long drawingTimestamp) {
        this.repository = repository;
        this.drawingTimestamp = drawingTimestamp;
    }
}
