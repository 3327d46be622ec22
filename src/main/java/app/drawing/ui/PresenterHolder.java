/*
 * Pairs a BitmapPreviewLoader with a PreviewCallback; both are fixed at construction and nothing
 * else is held.
 */
package app.drawing.ui;

/**
 * What a drawing read from its files is handed to.
 */
public final class PresenterHolder {
    public final BitmapPreviewLoader previewLoader;
    public final BitmapPreviewLoader.PreviewCallback callback;

    public PresenterHolder(BitmapPreviewLoader previewLoader, BitmapPreviewLoader.PreviewCallback callback) {
        this.previewLoader = previewLoader;
        this.callback = callback;
    }
}
