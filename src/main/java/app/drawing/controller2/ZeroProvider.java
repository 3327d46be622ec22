/*
 * Stateless IntSupplier that returns 0 on every call; INSTANCE is a shared ready instance.
 */
package app.drawing.controller2;

import app.ui.binding.IntSupplier;

public final class ZeroProvider implements IntSupplier {
    public static final ZeroProvider INSTANCE = new ZeroProvider();

    @Override
    public final int get() {
        return 0;
    }
}
