/*
 * Holds the painter built by BlockedCommand.createResult, and get returns it unchanged.
 */
package app.brush.command.impl;

import canvas.painter.Painter;

import app.ui.binding.Supplier;

public final class BlockedResult implements Supplier {

    public final Painter value;

    public BlockedResult(Painter value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
