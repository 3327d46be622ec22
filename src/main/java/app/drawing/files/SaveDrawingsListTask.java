package app.drawing.files;

import app.network.util.FileUtils;

/**
 * Passes the listing of drawingListFile to saveDrawingList.
 */
public final class SaveDrawingsListTask implements Runnable {
    public final DrawingFileManager repository;

    public SaveDrawingsListTask(DrawingFileManager repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        DrawingFileManager repository = this.repository;
        // The listing is taken when the task runs, not when it is queued.
        repository.saveDrawingList(FileUtils.listFiles(repository.drawingListFile));
    }
}
