/*
 * Adapter that binds an opacity controller to the layer window's outside-child touch listener
 * interface, holding only that controller.
 */
package app.drawing.controller2;

import com.dalnono.sketchbook.drawing.views.LayerWindowLayout;

public final class LayerWindowListenerAdapter implements LayerWindowLayout.OutsideChildTouchListener {
    public final LayerOpacityController controller;

    public LayerWindowListenerAdapter(LayerOpacityController controller) {
        this.controller = controller;
    }
}
