package app.ui.binding;

import app.drawing.controller2.AdjustmentController;
import app.drawing.controller2.ColorPickerHost;
import app.model.layers.TextStyle;

public class ProgressBinder<T> {

    public final Source<T> source;
    public T value;

    public ProgressBinder(Source<T> source) {
        this.source = source;
    }

    /**
     * source must be a ColorPickerHost and value a TextStyle, or the casts throw. The value is
     * attached to the controller's target.
     */
    public void setValue(T value) {
        this.value = value;
        AdjustmentController controller = ((ColorPickerHost) source).controller;
        ((TextStyle) value).attachTo(controller.target);
    }

    public interface Source<T> {
    }
}
