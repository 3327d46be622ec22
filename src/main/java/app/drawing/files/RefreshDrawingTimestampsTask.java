package app.drawing.files;

import app.network.util.FileUtils;

/**
 * Passes the listing of deletedDrawingListFile to saveDrawingList.
 */
public final class RefreshDrawingTimestampsTask implements Runnable {
    public final DrawingFileManager repository;

    public RefreshDrawingTimestampsTask(DrawingFileManager repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        DrawingFileManager repository = this.repository;
        // The listing is taken when the task runs, not when it is queued.
        repository.saveDrawingList(FileUtils.listFiles(repository.deletedDrawingListFile));
    }
}
