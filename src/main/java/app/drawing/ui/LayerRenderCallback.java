package app.drawing.ui;

import app.drawing.history.HistoryManager;

/**
 * History listener that only keeps the DrawingPresenter it was given.
 */
public final class LayerRenderCallback implements HistoryManager.HistoryListener {
    public final DrawingPresenter layers;

    public LayerRenderCallback(DrawingPresenter canvasRenderer) {
        layers = canvasRenderer;
    }
}
