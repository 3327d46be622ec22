/*
 * Wraps another color listener: it first forwards the new color to the wrapped listener, then
 * makes the controller's root view visible again.
 */
package app.drawing.controller2;

import android.view.View;

import app.drawing.pixelselector.PixelSelectorController;

public final class ColorPickedWrapper implements PixelSelectorController.ColorChangeListener {
    public final BaseController controller;
    public final PixelSelectorController.ColorChangeListener listener;

    public ColorPickedWrapper(BaseController controller, PixelSelectorController.ColorChangeListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onColorChanged(int newColor) {
        BaseController base = controller;
        PixelSelectorController.ColorChangeListener wrapped = listener;
        wrapped.onColorChanged(newColor);
        // Runs only after the wrapped listener returns; if that listener throws, the root view's
        // visibility is left unchanged.
        base.rootView.setVisibility(View.VISIBLE);
    }
}
