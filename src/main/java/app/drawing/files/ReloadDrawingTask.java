/*
 * Saves a copy of a drawing under another id on the worker thread.
 */
package app.drawing.files;

import app.model.layers.LayerManager;

public final class ReloadDrawingTask implements Runnable {
    public final DrawingRepository repository;
    public final CancellationToken worker;
    public final LayerManager settings;
    public final long drawingId;

    public ReloadDrawingTask(DrawingRepository repository, CancellationToken worker, LayerManager settings, long drawingId) {
        this.repository = repository;
        this.worker = worker;
        this.settings = settings;
        this.drawingId = drawingId;
    }

    @Override
    public final void run() {
        DrawingFileManager fileManager = repository.fileManager;
        // The copy keeps width, height, state and layers from settings but takes drawingId as its
        // first constructor argument.
        LayerManager newSettings = new LayerManager(drawingId, settings.width, settings.height, settings.state, settings.layers);
        DrawingFileManager.assertNotUiThread();
        // The target folder comes from newSettings.timestamp on the new copy, not from settings.
        fileManager.saveDrawing(worker, newSettings, fileManager.getDrawingFile(newSettings.timestamp), true);
    }
}
