package app.drawing.files;

/**
 * Cleans the trash, then schedules itself again.
 */
public final class ScheduledMaintenanceTask implements Runnable {
    public final DrawingFileManager repository;

    public ScheduledMaintenanceTask(DrawingFileManager repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        DrawingFileManager repository = this.repository;
        // Cleaning the trash does file I/O, so this must not run on the UI thread.
        DrawingFileManager.assertNotUiThread();
        repository.trashCleaner.cleanTrash(repository.trashDir);
        // Runs again every six hours
        repository.handler.postDelayed(new ScheduledMaintenanceTask(repository), 21600000L);
    }
}
