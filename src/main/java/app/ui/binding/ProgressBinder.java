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
     * applied to the controller's paint.
     */
    public void setValue(T value) {
        this.value = value;
        AdjustmentController controller = ((ColorPickerHost) source).controller;
        ((TextStyle) value).applyToPaint(controller.paint);
    }

    public interface Source<T> {
    }
}
