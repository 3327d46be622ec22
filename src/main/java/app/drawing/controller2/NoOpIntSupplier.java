/*
 * Stateless shared supplier whose get always returns 0.
 */
package app.drawing.controller2;

import app.ui.binding.IntSupplier;

public final class NoOpIntSupplier implements IntSupplier {
    public static final NoOpIntSupplier INSTANCE = new NoOpIntSupplier();

    @Override
    public final int get() {
        return 0;
    }
}
