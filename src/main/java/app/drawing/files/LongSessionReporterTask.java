package app.drawing.files;

import c.f.d.m.d_2;

/**
 * Hands an exception to d_2.a().c, then restarts periodic trash cleaning.
 */
public final class LongSessionReporterTask implements Runnable {
    public final DrawingFileManager repository;

    public LongSessionReporterTask(DrawingFileManager repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        DrawingFileManager repository = this.repository;
        d_2.a().c(new Exception("Yes, a user kept the app opened for 24 hours, or maybe there is something wrong"));
        // Cleaning restarts after the exception has been handed over.
        repository.cleanTrashPeriodically();
    }
}
