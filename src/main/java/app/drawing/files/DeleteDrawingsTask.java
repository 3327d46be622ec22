/*
 * Moves each listed drawing's deleted-drawing file into the trash on a worker thread, telling
 * trash listeners about changes as it goes and once more at the end.
 */
package app.drawing.files;

public final class DeleteDrawingsTask implements Runnable {
    public final DrawingRepository repository;
    public final long[] drawingIds;

    public DeleteDrawingsTask(DrawingRepository repository, long[] drawingIds) {
        this.repository = repository;
        this.drawingIds = drawingIds;
    }

    @Override
    public final void run() {
        DrawingFileManager fileManager = repository.fileManager;
        DrawingFileManager.assertNotUiThread();
        long lastUpdate = System.currentTimeMillis();
        // An empty id array skips the loop and still reaches the final notifyTrashChanged.
        for (long drawingId : drawingIds) {
            fileManager.moveToTrash(fileManager.getDeletedDrawingFile(drawingId));
            // Refresh the list at most once a second while deleting
            if (System.currentTimeMillis() - lastUpdate > 1000L) {
                fileManager.notifyTrashChanged();
                lastUpdate = System.currentTimeMillis();
            }
        }
        fileManager.notifyTrashChanged();
    }
}
