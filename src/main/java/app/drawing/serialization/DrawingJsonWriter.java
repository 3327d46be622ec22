/*
 * Turns a LayerManager into the JSON object that DrawingJsonReader parses: canvas size, background
 * state and a "layers" array with one object per layer, each tagged by "type". No pixels are
 * written. Drawing and image layers store only a "bitmapID", which the reader looks up in its
 * DrawingBitmapMap. org.json put raises JSONException, for example on a NaN or infinite double,
 * and any layer class besides the three handled raises IllegalArgumentException.
 */
package app.drawing.serialization;

import app.bitmap.LayerTile;
import app.bitmap.TaggedBitmap;
import app.model.layers.LayerManager;
import app.model.layers.LayerState;
import app.model.layers.TextStyle;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ColorAdjustment;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import app.ui.transform.MutableTransform;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawingJsonWriter {

    public final JSONObject writeDrawing(LayerManager drawing) throws JSONException {
        JSONObject root = new JSONObject().put("width", drawing.width).put("height", drawing.height);

        LayerState state = drawing.state;

        // The background "color" key is written from state.backgroundColor. The reader passes it
        // back as the first LayerState argument.
        JSONObject backgroundState = new JSONObject().put("color", state.backgroundColor).put("visible",
                state.visible);

        root.put("background", backgroundState);


        // The order of this list becomes the array order, which the reader keeps when it rebuilds
        // the layers.
        List<Layer> layers = drawing.copyLayers();

        JSONArray jsonLayers = new JSONArray();

        for (Layer layer : layers) {
            JSONObject layerJSON;

            if (layer instanceof BitmapLayer) {
                BitmapLayer drawingLayer = (BitmapLayer) layer;

                JSONObject paintProperties = writePaintProperties(drawingLayer.adjustments);

                JSONObject drawingLayerJSON = new JSONObject().put("type", "drawing")
                        .put("visible", drawingLayer.visible).put("paintProperties", paintProperties);

                LayerTile bitmap = drawingLayer.state;

                // The tile's maxWidth and maxHeight go out as "width" and "height", which the
                // reader needs. left and top become "x" and "y", which default to 0 when read.
                JSONObject bitmapJson = new JSONObject().put("width", bitmap.maxWidth).put("height", bitmap.maxHeight)
                        .put("x", bitmap.left).put("y", bitmap.top).put("bitmapID", bitmap.uuid);

                layerJSON = drawingLayerJSON.put("bitmap", bitmapJson);
            } else if (layer instanceof ImageLayer) {
                ImageLayer imageLayer = (ImageLayer) layer;

                JSONObject layerJson = new JSONObject().put("type", "image").put("visible", imageLayer.visible).
                        put("paintProperties", writePaintProperties(imageLayer.adjustments));

                // Image layers store their transform from imageState and only the ID of their
                // bitmap, with no size.
                JSONObject transformation = writeTransformation(imageLayer.imageState);

                layerJson = layerJson.put("transformation", transformation);

                TaggedBitmap bitmap = imageLayer.bitmap;

                JSONObject bitmapJSON = new JSONObject().put("bitmapID", bitmap.id);

                layerJSON = layerJson.put("bitmap", bitmapJSON);
            } else if (layer instanceof TextLayer) {
                TextLayer textLayer = (TextLayer) layer;

                // The text color is written outside paintProperties; the reader applies it to the
                // layer's paint.
                JSONObject textLayerJSON = new JSONObject().put("type", "text")
                        .put("visible", textLayer.visible)
                        .put("color", textLayer.paint.getColor())
                        .put("paintProperties", writePaintProperties(textLayer.adjustments));

                // The transform comes from textState. The reader passes it to the TextLayer
                // constructor.
                textLayerJSON = textLayerJSON.put("transformation", writeTransformation(textLayer.textState));

                textLayerJSON = textLayerJSON.put("text", textLayer.text);

                TextStyle style = textLayer.style;

                JSONObject fontJSON = new JSONObject();

                // Family, style and size are the three font keys the reader reads, each with its
                // own default.
                fontJSON = fontJSON.put("family", style.fontFamily).put("style", style.fontStyle).put("size", style.fontSize);

                textLayerJSON = textLayerJSON.put("font", fontJSON);

                layerJSON = textLayerJSON;
            } else {
                // Any other layer class stops the whole write, so no partial JSON is returned.
                throw new IllegalArgumentException();
            }

            jsonLayers = jsonLayers.put(layerJSON);
        }

        return root.put("layers", jsonLayers);
    }

    /**
     * tint is written under "temperature", the key the reader turns back into the sixth
     * ColorAdjustment argument. Renaming either side loses the value on reload.
     */
    public final JSONObject writePaintProperties(ColorAdjustment adjustment) throws JSONException {
        return new JSONObject().put("opacity", adjustment.opacity).put("hue", adjustment.hue)
                .put("brightness", adjustment.brightness).put("saturation", adjustment.saturation)
                .put("contrast", adjustment.contrast).put("temperature", adjustment.tint);
    }

    /**
     * translateX and translateY are written under "xTransaction" and "yTransaction". With any
     * other key the reader would fall back to a translation of 0.
     */
    public final JSONObject writeTransformation(MutableTransform transformation) throws JSONException {
        return new JSONObject().put("xTransaction", transformation.translateX)
                .put("yTransaction", transformation.translateY).put("xScale", transformation.scaleX)
                .put("yScale", transformation.scaleY).put("rotation", transformation.rotation);
    }
}
