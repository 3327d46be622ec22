/*
 * Finishes a drawing's temporary copy on the worker's looper thread, either deleting it or moving
 * it to the saved id timestamp, depending on worker.failed.
 */
package app.drawing.files;

import android.os.Looper;

public final class ThreadSafeDrawingTask implements Runnable {
    public final DrawingRepository repository;
    public final CancellationToken worker;
    public final long drawingId;
    public final long timestamp;

    public ThreadSafeDrawingTask(DrawingRepository repository, CancellationToken worker, long drawingId, long timestamp) {
        this.repository = repository;
        this.worker = worker;
        this.drawingId = drawingId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Any other thread, including the main thread, gets an IllegalStateException and nothing
        // on disk changes.
        if (worker.workerLooper == Looper.myLooper()) {
            if (!worker.failed) {
                repository.fileManager.deleteTempDrawing(drawingId);
            } else {
                // Reached only when worker.failed is true.
                repository.fileManager.moveTempToSaved(drawingId, timestamp);
            }
        } else {
            throw new IllegalStateException("For thread safety, this methods should only be called in mWorkerThreadLooper");
        }
    }
}
