/*
 * A Consumer that takes the loaded drawing list on whatever thread calls accept and posts a
 * DeliverDrawingsTask to the repository's mainHandler, which runs the delivery on that handler's
 * thread.
 */
package app.drawing.files;

import app.ui.binding.Consumer;

import java.util.List;

/**
 * Forwards a loaded drawing list to the main handler for delivery.
 */
public final class DrawingsChangedCallback implements Consumer {
    public final DrawingRepository repository;

    public DrawingsChangedCallback(DrawingRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void accept(Object result) {
        // The result must be a List, or a ClassCastException is thrown.
        List drawings = (List) result;
        repository.mainHandler.post(new DeliverDrawingsTask(repository, drawings));
    }
}
