/*
 * Wraps the painter built by LayerCommand.createResult, and get returns it unchanged.
 */
package app.brush.command.impl;

import canvas.painter.Painter;

import app.ui.binding.Supplier;

public final class ImageResult implements Supplier {

    public final Painter value;

    public ImageResult(Painter value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
