/*
 * Moves a temporary drawing to its saved location through the file manager, from sourceId to
 * targetId; RefreshDrawingsTask posts one of these per drawing.
 */
package app.drawing.files;

public final class MoveDrawingTask implements Runnable {
    public final DrawingRepository repository;
    public final long sourceId;
    public final long targetId;

    public MoveDrawingTask(DrawingRepository repository, long sourceId, long targetId) {
        this.repository = repository;
        this.sourceId = sourceId;
        this.targetId = targetId;
    }


    @Override
    public final void run() {
        repository.fileManager.moveTempToSaved(sourceId, targetId);
    }
}
