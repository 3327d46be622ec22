/*
 * Wraps the painter that NoLayerCommand.createResult inserts at index 0, and get returns it
 * unchanged.
 */
package app.brush.command.impl;

import canvas.painter.Painter;

import app.ui.binding.Supplier;

public final class NoLayerResult implements Supplier {

    public final Painter value;

    public NoLayerResult(Painter value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
