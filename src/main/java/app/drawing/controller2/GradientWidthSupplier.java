/*
 * Supplies the current width of the gradient controller's container view, read again on every
 * call.
 */
package app.drawing.controller2;

import app.ui.binding.IntSupplier;

public final class GradientWidthSupplier implements IntSupplier {
    public final GradientController controller;

    public GradientWidthSupplier(GradientController controller) {
        this.controller = controller;
    }

    @Override
    public final int get() {
        return controller.container.getWidth();
    }
}
