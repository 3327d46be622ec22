/*
 * Stateless supplier whose get always returns 0; share the single INSTANCE.
 */
package app.drawing.controller2;

import app.ui.binding.IntSupplier;

public final class DefaultIntSupplier implements IntSupplier {
    public static final DefaultIntSupplier INSTANCE = new DefaultIntSupplier();

    @Override
    public final int get() {
        return 0;
    }
}
