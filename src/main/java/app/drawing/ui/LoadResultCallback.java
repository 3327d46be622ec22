/*
 * Turns loaded drawing parts into a DrawingPresenter for the screen. When the canvas, brush
 * manager and both bitmap pools are all non-null, a presenter is built with the factory's
 * callbacks and animation host; otherwise the screen's presenter is cleared. Either way the
 * screen's listener, if set, gets onPresenterReady with the new presenter or null.
 */
package app.drawing.ui;

import app.bitmap.BitmapPool;
import app.brush.BrushManager;
import app.model.layers.LayerManager;

import java.util.Objects;

public final class LoadResultCallback implements BitmapPreviewLoader.PreviewCallback {
    public final DrawingPresenterFactory factory;
    public final DrawingPresenterFactory.PresenterDependencies listener;

    public LoadResultCallback(DrawingPresenterFactory factory, DrawingPresenterFactory.PresenterDependencies listener) {
        this.factory = factory;
        this.listener = listener;
    }
    public void onLoaded(LayerManager canvas, BrushManager brushManager, BitmapPool drawingPool, BitmapPool previewPool) {
        DrawingFragment screen;
        DrawingPresenterFactory.PresenterDependencies listener = this.listener;
        Objects.requireNonNull(factory);
        if(canvas != null && brushManager != null && drawingPool != null && previewPool != null) {
            DrawingPresenter renderer = new DrawingPresenter(canvas, brushManager, factory.presenterCallback,
                    factory.layerCallback, factory.animationHost, drawingPool, previewPool);
            // The dependencies object must be a ToolPanelListener or this cast throws; its
            // drawingModel is the fragment that receives the presenter.
            screen = ((ToolPanelListener) listener).drawingModel;
            screen.presenter = renderer;
            DrawingFragment.DrawingFragmentListener listener1 = screen.listener;
            if (listener1 != null)
                listener1.onPresenterReady(renderer);
        } else {
            screen = ((ToolPanelListener) listener).drawingModel;
            screen.presenter = null;
            DrawingFragment.DrawingFragmentListener listener2 = screen.listener;
            if (listener2 != null)
                listener2.onPresenterReady(null);
        }
    }
}
