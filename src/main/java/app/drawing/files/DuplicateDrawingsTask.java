/*
 * Copies saved drawings to new ids on a worker thread, pairing sourceIds and targetIds by position
 * and notifying drawing listeners periodically and once at the end. Failed copies are reported to
 * Crashlytics and do not stop the loop.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network.util.FileUtils;

import java.io.File;
import java.io.IOException;

public final class DuplicateDrawingsTask implements Runnable {
    public final DrawingRepository repository;
    public final long[] sourceIds;
    public final long[] targetIds;

    public DuplicateDrawingsTask(DrawingRepository repository, long[] sourceIds, long[] targetIds) {
        this.repository = repository;
        this.sourceIds = sourceIds;
        this.targetIds = targetIds;
    }

    @Override
    public final void run() {
        DrawingFileManager fileManager = repository.fileManager;
        DrawingFileManager.assertNotUiThread();
        // An empty array is only passed to FirebaseCrashlytics.recordException; no refresh happens.
        if (sourceIds.length == 0) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Trying to duplicate an empty drawingDirectory array"));
        } else {
            // Checked only when the arrays are non-empty; a mismatch throws before any copy, so no
            // drawing is duplicated.
            if (sourceIds.length != targetIds.length) {
                throw new IllegalArgumentException();
            }
            long lastUpdate = System.currentTimeMillis();
            // Example: sourceIds {7, 9} and targetIds {20, 21} copy the directory of 7 into 20,
            // then 9 into 21.
            for (int i = 0; i < sourceIds.length; i++) {
                File sourceFile = fileManager.getDrawingFile(sourceIds[i]);
                File targetFile = fileManager.getDrawingFile(targetIds[i]);
                boolean copied;
                try {
                    FileUtils.copyDirectory(sourceFile, targetFile);
                    copied = true;
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Error while trying to "));
                    copied = false;
                }
                if (!copied) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Could not duplicate a drawing"));
                }
                // Refresh the list at most once a second while copying
                if (System.currentTimeMillis() - lastUpdate > 1000L) {
                    fileManager.notifyDrawingsChanged();
                    lastUpdate = System.currentTimeMillis();
                }
            }
            // Runs after the loop even if every copy failed.
            fileManager.notifyDrawingsChanged();
        }
    }
}
