/*
 * Hands the saved-drawings folder's current listing to removeInvalidDrawings on the
 * DrawingFileManager stored in repository; the folder is listed when run is called.
 */
package app.drawing.files;

import app.network.util.FileUtils;

/**
 * Passes the listing of drawingsDir to removeInvalidDrawings.
 */
public final class SaveDrawingsListTask implements Runnable {
    public final DrawingFileManager repository;

    public SaveDrawingsListTask(DrawingFileManager repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        DrawingFileManager repository = this.repository;
        repository.removeInvalidDrawings(FileUtils.listFiles(repository.drawingsDir));
    }
}
