/*
 * Static entry points for pause, resume and color dispatch, each taking a ColorPickerListener.
 */
package app.colorpicker;

public class ColorPickerCallbacks {
    public static void resume(ColorPickerListener main) {
    }

    public static void pause(ColorPickerListener main) {
    }

    public static void dispatchColor(ColorPickerListener main, int color) {
    }
}
