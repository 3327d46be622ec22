/*
 * Cleans the trash folder through the file manager's TrashCleaner, then schedules a new instance
 * of itself on the same handler; the delay of 21,600,000 ms is 6 × 3,600,000 ms.
 */
package app.drawing.files;

public final class ScheduledMaintenanceTask implements Runnable {
    public final DrawingFileManager fileManager;

    public ScheduledMaintenanceTask(DrawingFileManager fileManager) {
        this.fileManager = fileManager;
    }

    @Override
    public final void run() {
        DrawingFileManager.assertNotUiThread();
        fileManager.trashCleaner.cleanTrash(fileManager.trashDir);
        // Runs again every six hours
        fileManager.handler.postDelayed(new ScheduledMaintenanceTask(fileManager), 21600000L);
    }
}
