/*
 * Builds an empty LayerManager of the stored width and height, passing the current time as its
 * first argument, and hands it with the stored callback to the loader's loadPreview.
 */
package app.drawing.ui;

import app.model.layers.LayerManager;

import java.util.Objects;

public final class BlankImageTask implements Runnable {
    public final BitmapPreviewLoader loader;
    public final int width;
    public final int height;
    public final BitmapPreviewLoader.PreviewCallback callback;

    public BlankImageTask(BitmapPreviewLoader loader, int width, int height, BitmapPreviewLoader.PreviewCallback callback) {
        this.loader = loader;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null loader throws here, before any canvas is built.
        Objects.requireNonNull(loader);
        LayerManager canvas = new LayerManager(System.currentTimeMillis(),
                width, height);
        loader.loadPreview(canvas, callback);
    }
}
