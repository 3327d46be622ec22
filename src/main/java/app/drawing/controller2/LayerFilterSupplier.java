/*
 * Supplies renderer parameters newly built from the adjustment controller, with the layer at the
 * stored index replaced by the controller's renderer. They are rebuilt on every get call.
 */
package app.drawing.controller2;

import app.ui.binding.Supplier;

public final class LayerFilterSupplier implements Supplier {
    public final AdjustmentController controller;
    public final int layerIndex;

    public LayerFilterSupplier(AdjustmentController controller, int layerIndex) {
        this.controller = controller;
        this.layerIndex = layerIndex;
    }

    @Override
    public final Object get() {
        AdjustmentController c = controller;
        int i = layerIndex;
        return c.createRendererParams().replaceLayer(i, c.getRenderer());
    }
}
