package app.drawing.ui;

import app.drawing.controller.OnFinishedCallback;
import app.model.layers.item.Layer;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Opens a layer's controller once the current top controller has closed.
 */
public final class OpenLayerCallback implements OnFinishedCallback {
    public final DrawingActivity.TopControllerHost host;
    public final Layer layer;
    public final boolean creation;

    public OpenLayerCallback(DrawingActivity.TopControllerHost host, Layer layer, boolean creation) {
        this.host = host;
        this.layer = layer;
        this.creation = creation;
    }

    @Override
    public void onFinished() {
        host.activity.addLayer(layer, creation);
    }
}
