/*
 * Supplier that returns the painter given at construction, the same object on every call.
 */
package app.drawing.controller2;

import canvas.painter.Painter;
import app.ui.binding.Supplier;

public final class ConstantObjectSupplier implements Supplier {
    public final Painter value;

    public ConstantObjectSupplier(Painter value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
