/*
 * Reports an empty load by calling the callback with a null canvas, brush manager and both pools.
 */
package app.drawing.ui;

public final class ResetLayerTask implements Runnable {
    public final BitmapPreviewLoader.PreviewCallback callback;

    public ResetLayerTask(BitmapPreviewLoader.PreviewCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        this.callback.onLoaded(null, null, null, null);
    }
}
