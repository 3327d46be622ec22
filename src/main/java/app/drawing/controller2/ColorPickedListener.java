/*
 * Receives a color picked for a text layer, shows it on the controller's color button, sets it on
 * the text paint and redraws the view.
 */
package app.drawing.controller2;

import app.drawing.pixelselector.PixelSelectorController;

public final class ColorPickedListener implements PixelSelectorController.ColorChangeListener {
    public final TextLayerController controller;

    public ColorPickedListener(TextLayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onColorChanged(int color) {
        TextLayerController c = controller;
        c.colorButton.setColor(color);
        c.paint.setColor(color);
        c.invalidateView();
    }
}
