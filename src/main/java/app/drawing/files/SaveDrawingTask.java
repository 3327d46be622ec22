/*
 * Saves drawing into temp_drawings under its own timestamp on the worker looper. Passing post as
 * false skips making the directory and all drawings-list notifications. guard must belong to this
 * looper, because saveDrawing checks it there.
 */
package app.drawing.files;

import app.model.layers.LayerManager;

public final class SaveDrawingTask implements Runnable
{
    public final DrawingRepository repository;
    public final CancellationToken guard;
    public final LayerManager drawing;
    
    @Override
    public final void run() {
        DrawingFileManager fileManager = repository.fileManager;
        DrawingFileManager.assertNotUiThread();
        fileManager.saveDrawing(guard, drawing,
                fileManager.getTempDrawingFile(drawing.timestamp),
                false);
    }
    
    public SaveDrawingTask(final DrawingRepository repository, final CancellationToken guard, final LayerManager drawing) {
        this.repository = repository;
        this.guard = guard;
        this.drawing = drawing;
    }
}
