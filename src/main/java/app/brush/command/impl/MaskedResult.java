package app.brush.command.impl;

import canvas.painter.Painter;

import app.ui.binding.Supplier;

/**
 * Holds the painter built by MergeCommand; get returns it as is.
 */
public final class MaskedResult implements Supplier {

    public final Painter value;

    public MaskedResult(Painter value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
