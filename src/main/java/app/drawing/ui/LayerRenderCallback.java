package app.drawing.ui;

import app.drawing.history.HistoryManager;

/**
 * History listener of a DrawingPresenter: each change is handed to the presenter's layer callback.
 */
public final class LayerRenderCallback implements HistoryManager.HistoryListener {
    public final DrawingPresenter layers;

    public LayerRenderCallback(DrawingPresenter canvasRenderer) {
        layers = canvasRenderer;
    }

    @Override
    public void onHistoryChanged(HistoryManager history) {
        layers.layerCallback.accept(history);
    }
}
