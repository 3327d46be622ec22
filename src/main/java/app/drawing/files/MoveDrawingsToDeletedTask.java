/*
 * Moves saved drawings into the deleted-drawings folder on a worker thread by renaming
 * directories, pairing sourceIds and targetIds by position, and refreshes both trash and drawing
 * listeners during and after the moves.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network.util.FileUtils;
import java.io.File;

public final class MoveDrawingsToDeletedTask implements Runnable {
    public final DrawingRepository repository;
    public final long[] sourceIds;
    public final long[] targetIds;

    public MoveDrawingsToDeletedTask(DrawingRepository repository, long[] sourceIds, long[] targetIds) {
        this.repository = repository;
        this.sourceIds = sourceIds;
        this.targetIds = targetIds;
    }

    @Override
    public final void run() {
        DrawingFileManager fileManager = repository.fileManager;
        DrawingFileManager.assertNotUiThread();
        // A mismatch throws before any drawing is moved.
        if (sourceIds.length != targetIds.length) {
            throw new IllegalArgumentException();
        }
        long lastUpdate = System.currentTimeMillis();
        for (int i = 0; i < sourceIds.length; i++) {
            File savedFile = fileManager.getDrawingFile(sourceIds[i]);
            File deletedFile = fileManager.getDeletedDrawingFile(targetIds[i]);
            // The deleted folder may not exist yet, and renameTo fails if the target's parent is
            // missing.
            FileUtils.createParentDirectories(deletedFile);
            // A failed rename is reported and that drawing stays in the saved folder; the loop
            // continues.
            if (savedFile.renameTo(deletedFile)) {
                // Refresh the lists at most once a second while moving
                if (System.currentTimeMillis() - lastUpdate > 1000L) {
                    fileManager.notifyTrashChanged();
                    fileManager.notifyDrawingsChanged();
                    lastUpdate = System.currentTimeMillis();
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception(
                        "Error while moving a drawing from the saved drawings directory to the deleted drawings directory"));
            }
        }
        // Runs even for empty arrays or failed renames.
        fileManager.notifyTrashChanged();
        fileManager.notifyDrawingsChanged();
    }
}
