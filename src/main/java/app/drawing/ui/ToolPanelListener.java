/*
 * Layer callback of a presenter: each history change arrives as an Object and is passed to the
 * fragment's listener as a HistoryManager.
 */
package app.drawing.ui;

import app.drawing.history.HistoryManager;

/**
 * Ties a presenter to its drawing fragment and forwards each history change to the fragment's
 * listener.
 */
public final class ToolPanelListener implements DrawingPresenterFactory.PresenterDependencies,
        DrawingPresenter.ValueConsumer {
    public final DrawingFragment drawingModel;

    public ToolPanelListener(DrawingFragment drawingModel) {
        this.drawingModel = drawingModel;
    }

    @Override
    public void accept(Object value) {
        DrawingFragment.DrawingFragmentListener listener = drawingModel.listener;
        // With no listener attached, the change is dropped.
        if (listener != null) {
            // The value must be a HistoryManager; anything else throws ClassCastException.
            listener.onLayersReady((HistoryManager) value);
        }
    }
}
