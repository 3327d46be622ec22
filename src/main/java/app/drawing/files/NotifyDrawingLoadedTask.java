/*
 * Passes a loaded drawing to the preview loader held by source, on the main thread.
 */
package app.drawing.files;

import app.drawing.ui.BitmapPreviewLoader;
import app.drawing.ui.PresenterHolder;
import app.model.layers.LayerManager;

import com.dalnono.sketchbook.general.SBApplication;

public final class NotifyDrawingLoadedTask implements Runnable
{
    public final PresenterHolder source;
    public final LayerManager drawing;
    
    @Override
    public final void run() {
        // previewLoader and callback are read when this task runs, so the posted lambda keeps
        // those values even if source's fields change before the main thread runs it.
        BitmapPreviewLoader previewLoader = source.previewLoader;
        BitmapPreviewLoader.PreviewCallback callback = source.callback;
        SBApplication.mainHandler.post(() -> previewLoader.loadPreview(drawing, callback));
    }
    
    public NotifyDrawingLoadedTask(final PresenterHolder source, final LayerManager drawing) {
        this.source = source;
        this.drawing = drawing;
    }
}
