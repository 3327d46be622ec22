/*
 * Deferred call to the activity's addLayer, reached through host.activity, with the layer and the
 * creation flag fixed when the callback is built.
 */
package app.drawing.ui;

import app.drawing.controller.OnFinishedCallback;
import app.model.layers.item.Layer;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Opens a layer's controller once the current top controller has closed.
 */
public final class LayerSelectCallback implements OnFinishedCallback {
    public final DrawingActivity.NullLayerCallbacks host;
    public final Layer layer;
    /**
     * Passed unchanged to addLayer; this class never reads it itself.
     */
    public final boolean creation;

    public LayerSelectCallback(DrawingActivity.NullLayerCallbacks host, Layer layer, boolean creation) {
        this.host = host;
        this.layer = layer;
        this.creation = creation;
    }

    @Override
    public void onFinished() {
        host.activity.addLayer(layer, creation);
    }
}
