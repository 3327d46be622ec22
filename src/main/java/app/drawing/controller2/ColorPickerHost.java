/*
 * Holds a text layer controller as a ProgressBinder.Source and adds no behavior of its own.
 */
package app.drawing.controller2;

import app.ui.binding.ProgressBinder;

public final class ColorPickerHost implements ProgressBinder.Source {
    public final TextLayerController controller;

    public ColorPickerHost(TextLayerController textLayerController) {
        this.controller = textLayerController;
    }
}
