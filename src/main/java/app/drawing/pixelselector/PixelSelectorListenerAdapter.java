/*
 * Adapter holding the pixel selector controller, set on the selector view as its selection
 * listener.
 */
package app.drawing.pixelselector;

import com.dalnono.sketchbook.drawing.views.PixelSelectorView;

public final class PixelSelectorListenerAdapter implements PixelSelectorView.SelectionListener {
    public final PixelSelectorController controller;

    public PixelSelectorListenerAdapter(PixelSelectorController controller) {
        this.controller = controller;
    }
}
