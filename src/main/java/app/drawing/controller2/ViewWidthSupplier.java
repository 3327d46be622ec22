/*
 * Supplies the current width of the selection controller's container view, read again on each
 * call.
 */
package app.drawing.controller2;

import app.ui.binding.IntSupplier;

public final class ViewWidthSupplier implements IntSupplier {
    public final SelectionController controller;

    public ViewWidthSupplier(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public final int get() {
        return controller.container.getWidth();
    }
}
