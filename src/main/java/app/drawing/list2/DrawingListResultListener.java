/*
 * Hands the delivered list straight to the trash list adapter, without copying it first.
 */
package app.drawing.list2;

import app.ui.binding.Consumer;

import java.util.List;

public final class DrawingListResultListener implements Consumer {
    public final TrashFragment owner;

    @Override // app.ui.binding.Consumer
    public final void accept(Object obj) {
        owner.adapter.setDrawings((List) obj);
    }

    public DrawingListResultListener(TrashFragment owner) {
        this.owner = owner;
    }
}
