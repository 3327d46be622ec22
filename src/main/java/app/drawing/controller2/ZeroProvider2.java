/*
 * Stateless IntSupplier that always returns 0; share INSTANCE rather than creating more.
 */
package app.drawing.controller2;

import app.ui.binding.IntSupplier;

public final class ZeroProvider2 implements IntSupplier {
    public static final ZeroProvider2 INSTANCE = new ZeroProvider2();

    @Override
    public int get() {
        return 0;
    }
}
