package app.drawing.ui;

import app.drawing.history.HistoryManager;

/**
 * History listener of a DrawingPresenter: each change is handed to the presenter's layer callback.
 */
public final class LayerRenderCallback implements HistoryManager.HistoryListener {
    public final DrawingPresenter presenter;

    public LayerRenderCallback(DrawingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHistoryChanged(HistoryManager history) {
        presenter.layerCallback.accept(history);
    }
}
