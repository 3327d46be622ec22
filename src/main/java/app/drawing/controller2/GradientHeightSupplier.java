/*
 * Supplies the current height of the gradient controller's container view, read again on every
 * call.
 */
package app.drawing.controller2;

import app.ui.binding.IntSupplier;

public final class GradientHeightSupplier implements IntSupplier {
    public final GradientController controller;

    public GradientHeightSupplier(GradientController controller) {
        this.controller = controller;
    }

    @Override
    public final int get() {
        return controller.container.getHeight();
    }
}
