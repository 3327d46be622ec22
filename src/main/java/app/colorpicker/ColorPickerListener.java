/*
 * Callbacks a picker page receives: pause, resume and a color to show.
 */
package app.colorpicker;

public interface ColorPickerListener {
    void onPause();

    void onResume();

    void selectColor(int color);
}
