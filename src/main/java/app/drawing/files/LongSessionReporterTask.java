/*
 * Sends a non-fatal report after a long session, then restarts the trash-cleaning schedule on the
 * same file manager.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Hands an exception to FirebaseCrashlytics.recordException, then restarts periodic trash cleaning.
 */
public final class LongSessionReporterTask implements Runnable {
    public final DrawingFileManager fileManager;

    public LongSessionReporterTask(DrawingFileManager fileManager) {
        this.fileManager = fileManager;
    }

    @Override
    public final void run() {
        FirebaseCrashlytics.getInstance().recordException(new Exception("Yes, a user kept the app opened for 24 hours, or maybe there is something wrong"));
        // Runs after the report, since the exception is only recorded and never thrown.
        fileManager.cleanTrashPeriodically();
    }
}
