/*
 * Holds a drawing's ordered list of layers, together with its size, timestamp, shared LayerState
 * and currently selected layer. The second constructor adopts the given list as is and selects its
 * last layer when the list is not empty. It then logs per-type layer counts to Crashlytics as a
 * breadcrumb. Changing the selection stamps both the old and the new layer through
 * updateTimestamp. getSelectedLayer only reports, never repairs, a selection that disagrees with
 * whether the list is empty.
 */
package app.model.layers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;

import java.util.ArrayList;
import java.util.List;

public class LayerManager {
    public final int height;
    public final int width;
    public Layer selectedLayer;
    public final List<Layer> layers;
    public final LayerState state;
    public final long timestamp;

    public LayerManager(long timestamp, int width, int height) {
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;

        state = new LayerState();
        layers = new ArrayList<>();
    }

    public LayerManager(long timestamp, int width, int height,
                        LayerState layerState,
                        List<Layer> layers) {
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.state = layerState;
        this.layers = layers;
        if (layers.size() != 0) {
            // For a non-empty list the selection starts on the last element rather than null.
            setSelectedLayer(layers.get(layers.size() - 1));
        }
        // logLayerCounts throws for any layer that is not a bitmap, image or text layer, so such a
        // list makes construction fail.
        logLayerCounts();
    }

    public Layer getLayer(int i) {
        return layers.get(i);
    }

    public List<Layer> copyLayers() {
        // New list holding the same Layer objects: reordering the copy leaves layers alone, but
        // edits to a layer show through both.
        return new ArrayList<>(layers);
    }

    public final void logLayerCounts() {
        int drawingLayersCount = 0;
        int imageLayersCount = 0;
        int textLayersCount = 0;
        for (Layer layer : layers) {
            if (layer instanceof BitmapLayer) {
                drawingLayersCount++;
            } else if (layer instanceof ImageLayer) {
                imageLayersCount++;
            } else if (layer instanceof TextLayer) {
                textLayersCount++;
            } else {
                // Any other Layer subclass ends the count with an unchecked exception.
                throw new RuntimeException();
            }
        }
        // For two bitmap layers and one text layer this logs {layers_count: 3,
        // drawing_layers_count: 2, text_layers_count: 1, image_layers_count: 0}.
        String bodyBuilder = "{" +
                "layers_count: " +
                layers.size() +
                ", drawing_layers_count: " +
                drawingLayersCount +
                ", text_layers_count: " +
                textLayersCount +
                ", image_layers_count: " +
                imageLayersCount +
                "}";
        FirebaseCrashlytics.getInstance().log(bodyBuilder);
    }

    public int indexOfLayer(Layer layer) {
        // Layer.equals is identity, so only the same instance is found; the result is -1 when it
        // is absent.
        return layers.indexOf(layer);
    }

    public Layer getSelectedLayer() {
        // Mismatches are recorded, but the stored value is returned unchanged, null included.
        if (layers.size() == 0) {
            if (selectedLayer != null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Selected layer does not exist"));
            }
        } else {
            if (selectedLayer == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("No layer is selected"));
            }
        }
        return selectedLayer;
    }

    public void setSelectedLayer(Layer layer) {
        // both the previously and the newly selected layer get a new timestamp
        if (selectedLayer != null) {
            selectedLayer.updateTimestamp();
        }
        selectedLayer = layer;
        // Passing null clears the selection while still stamping the previously selected layer.
        if (layer != null) {
            layer.updateTimestamp();
        }
    }

}
