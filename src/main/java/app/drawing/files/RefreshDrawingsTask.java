/*
 * Gives drawings fresh ids and posts one MoveDrawingTask per drawing to the file manager, moving
 * each temporary drawing to its new saved id.
 */
package app.drawing.files;

public final class RefreshDrawingsTask implements Runnable {
    public final DrawingRepository repository;
    public final long[] drawingIds;

    public RefreshDrawingsTask(DrawingRepository repository, long[] drawingIds) {
        this.repository = repository;
        this.drawingIds = drawingIds;
    }

    @Override
    public final void run() {
        long[] newIds = repository.idGenerator.nextIds(drawingIds.length);
        // Pairs drawingIds and newIds by index; ids still held in PendingIds are skipped and their
        // new id goes unused.
        for (int i = 0; i < newIds.length; i++) {
            long drawingId = drawingIds[i];
            if (!PendingIds.containsId(drawingId)) {
                long newId = newIds[i];
                repository.fileManager.post(new MoveDrawingTask(repository, drawingId, newId));
            }
        }
    }
}
