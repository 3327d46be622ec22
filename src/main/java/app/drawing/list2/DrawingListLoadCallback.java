/*
 * Ignores the value it receives and tells the owning preview fragment to load its image again.
 */
package app.drawing.list2;

import app.ui.binding.Consumer;

public final class DrawingListLoadCallback implements Consumer {
    public final DrawingPreviewFragment owner;

    @Override // app.ui.binding.Consumer
    public final void accept(Object obj) {
        owner.loadImage();
    }

    public DrawingListLoadCallback(DrawingPreviewFragment owner) {
        this.owner = owner;
    }
}
