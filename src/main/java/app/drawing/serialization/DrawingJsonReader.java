/*
 * Rebuilds a LayerManager from the drawing JSON that DrawingJsonWriter produces: canvas size,
 * background state, then one layer per entry in the "layers" array. Pixels are not in the JSON.
 * Image and drawing layers name their bitmap by "bitmapID", and that ID is looked up in
 * bitmapStore. Problems are reported to Crashlytics. Depending on the case, the missing value is
 * replaced with a default or the layer is left out. parsePaintProperties and parseTransformation
 * are shared by the layer branches.
 */
package app.drawing.serialization;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.bitmap.LayerTile;
import app.bitmap.TaggedBitmap;
import app.drawing.files.DrawingBitmapMap;
import app.model.layers.LayerManager;
import app.model.layers.LayerState;
import app.model.layers.TextStyle;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ColorAdjustment;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import app.ui.CoroutineUtils;
import app.ui.transform.MutableTransform;

import com.drawing.sketch.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnono.sketchbook.general.SBApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawingJsonReader {

    /**
     * Bitmaps keyed by the "bitmapID" strings in the JSON. It has to hold every referenced ID
     * before parseDrawing runs, or image layers whose ID is missing are dropped.
     */
    public final DrawingBitmapMap bitmapStore;

    public DrawingJsonReader(DrawingBitmapMap bitmapStore) {
        this.bitmapStore = bitmapStore;
    }


    /**
     * drawingId is not read from the JSON. The caller supplies it and it is passed on to the
     * LayerManager.
     */
    public final LayerManager parseDrawing(JSONObject drawing, long drawingId) {
        int drawingWidth = drawing.optInt("width", -1);
        int drawingHeight = drawing.optInt("height", -1);

        // -1 marks a missing key, so losing either dimension replaces both with the default canvas
        // size. Example: {"width":800} with no height gives the full default size, not 800 by the
        // default height.
        if (drawingWidth == -1 || drawingHeight == -1) {
            int[] defaultSize = CoroutineUtils.getDefaultCanvasSize();
            drawingWidth = defaultSize[0];
            drawingHeight = defaultSize[1];
        }

        JSONObject backgroundObject = drawing.optJSONObject("background");
        LayerState layerState;

        // A missing background object gets the same values as an object whose keys are all
        // missing: color -1, visible true.
        if (backgroundObject == null) {
            layerState = new LayerState(-1, true);
        } else {
            int color = backgroundObject.optInt("color", -1);
            boolean visible = backgroundObject.optBoolean("visible", true);
            layerState = new LayerState(color, visible);
        }

        JSONArray layersJson = drawing.optJSONArray("layers");

        ArrayList<Layer> layers = new ArrayList<>();


        // Without a "layers" array the drawing still loads, with an empty layer list.
        if (layersJson != null) {
            for (int index = 0; index < layersJson.length(); index++) {
                JSONObject layerJSON = layersJson.optJSONObject(index);

                // An entry that is not a JSON object is reported with its index and skipped. The
                // loop goes on with the next entry.
                if (layerJSON == null) {
                    Exception ex = new Exception("Error while trying to get a layerJSONObject at "+ index);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    continue;
                }

                // layer stays null whenever a branch gives up. The check after the switch then
                // leaves that entry out.
                Layer layer = null;

                String layerTypeValue = layerJSON.optString("type", null);

                if (layerTypeValue == null) {
                    Exception ex = new Exception("A JSON layer object has no type");
                    FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
                    reporter.recordException(ex);
                } else {
                    // The type strings match the ones DrawingJsonWriter writes: "text", "image"
                    // and "drawing". Any other value is reported and skipped.
                    switch (layerTypeValue) {
                        case "text": {
                            String text = layerJSON.optString("text", null);

                            // A text layer without text is dropped; break leaves layer null.
                            if (text == null) {
                                Exception ex = new Exception("Error while loading a text layer");
                                FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
                                reporter.recordException(ex);
                                break;
                            }

                            JSONObject fontJson = layerJSON.optJSONObject("font");
                            JSONObject transformationJSON = layerJSON.optJSONObject("transformation");

                            Resources resources = SBApplication.getContext().getResources();
                            // The default size is 16 times the one_dp dimension in pixels.
                            // Example: if one_dp is 3 px, a font with no size gets 48.
                            float defaultFontSize = 16f * resources.getDimension(R.dimen.one_dp);

                            TextStyle style;

                            // A missing font object is reported and gets family "default", style
                            // "normal" and the default size. Inside a font object that exists,
                            // each missing key falls back to the same value.
                            if (fontJson == null) {
                                FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
                                reporter.recordException(new Exception("Font JSON object is null"));
                                style = new TextStyle("default", "normal", defaultFontSize);
                            } else {
                                String fontFamily = fontJson.optString("family", "default");
                                String fontStyle = fontJson.optString("style", "normal");

                                float fontSize = (float) fontJson.optDouble("size", defaultFontSize);

                                style = new TextStyle(fontFamily, fontStyle, fontSize);
                            }

                            // parseTransformation reports a missing object and falls back to a
                            // no-argument MutableTransform, so the text layer is still built.
                            MutableTransform transform = parseTransformation(transformationJSON);

                            TextLayer textLayer = new TextLayer(text, style, transform);

                            textLayer.visible = layerJSON.optBoolean("visible", true);

                            textLayer.updateTimestamp();

                            // The text color is kept outside paintProperties and applied to the
                            // layer's paint. The writer stores it from paint.getColor().
                            int color = layerJSON.optInt("color", 0xff000000);

                            textLayer.paint.setColor(color);

                            JSONObject propertiesJson = layerJSON.optJSONObject("paintProperties");

                            ColorAdjustment adjustment = parsePaintProperties(propertiesJson);

                            // The parsed values are copied into the layer's own adjustments
                            // object, which is not replaced.
                            textLayer.adjustments.copyFrom(adjustment);
                            textLayer.updateTimestamp();

                            layer = textLayer;
                            break;
                        }
                        case "image": {
                            JSONObject bitmapJson = layerJSON.optJSONObject("bitmap");

                            TaggedBitmap taggedBitmap = null;

                            // There are three ways to end up with no bitmap: no "bitmap" object,
                            // no "bitmapID", or an ID that bitmapStore does not hold. The last two
                            // report twice, once here and once below.
                            if (bitmapJson != null) {
                                String bitmapUUID = bitmapJson.optString("bitmapID", null);

                                if (bitmapUUID == null) {
                                    Exception ex = new Exception("Error while loading image layer bitmap");
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                } else {
                                    Bitmap bitmap = (Bitmap) bitmapStore.bitmaps.get(bitmapUUID);

                                    if (bitmap != null) {
                                        // The TaggedBitmap keeps its ID so the writer can store
                                        // the same "bitmapID" again.
                                        taggedBitmap = new TaggedBitmap(bitmap, bitmapUUID);
                                    } else {
                                        Exception ex = new Exception("Error while loading image layer bitmap");
                                        FirebaseCrashlytics.getInstance().recordException(ex);
                                    }
                                }
                            }

                            // An image layer needs a bitmap, so without one the layer is dropped.
                            if (taggedBitmap == null) {
                                Exception ex = new Exception("Error while loading image layer");
                                FirebaseCrashlytics.getInstance().recordException(ex);
                                break;
                            }

                            ImageLayer imageLayer = new ImageLayer(taggedBitmap);

                            imageLayer.visible = layerJSON.optBoolean("visible", true);
                            imageLayer.updateTimestamp();

                            JSONObject paintPropertiesJSON = layerJSON.optJSONObject("paintProperties");

                            ColorAdjustment adjustment = parsePaintProperties(paintPropertiesJSON);

                            imageLayer.adjustments.copyFrom(adjustment);
                            imageLayer.updateTimestamp();

                            JSONObject transformationJSON = layerJSON.optJSONObject("transformation");
                            MutableTransform transform = parseTransformation(transformationJSON);

                            // The transform is copied into imageState, which is the field the
                            // writer reads for "transformation".
                            imageLayer.imageState.copyFrom(transform);
                            imageLayer.updateTimestamp();

                            layer = imageLayer;
                            break;
                        }
                        case "drawing": {
                            JSONObject virtualBitmapJson = layerJSON.optJSONObject("bitmap");

                            LayerTile virtualBitmap = null;

                            // A drawing layer's "bitmap" object holds the tile's size, its offset
                            // and the bitmap ID.
                            if (virtualBitmapJson == null) {
                                Exception ex = new Exception("Virtual bitmap JSON object is null");
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            } else {
                                int bitmapWidth = virtualBitmapJson.optInt("width", -1);
                                int bitmapHeight = virtualBitmapJson.optInt("height", -1);

                                // Width and height are required, with -1 marking a missing value.
                                // Without both, no tile is built and the layer is dropped below.
                                if (bitmapWidth == -1 || bitmapHeight == -1) {
                                    Exception ex = new Exception("Transformation JSON does nto have width or height");
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                } else {
                                    // x and y default to 0. The writer fills them from the tile's
                                    // left and top.
                                    int bitmapX = virtualBitmapJson.optInt("x", 0);
                                    int bitmapY = virtualBitmapJson.optInt("y", 0);

                                    String bitmapUUID = virtualBitmapJson.optString("bitmapID", null);

                                    Bitmap bitmap = (Bitmap) bitmapStore.bitmaps.get(bitmapUUID);

                                    // width and height go to the values the writer reads back as
                                    // maxWidth and maxHeight.
                                    virtualBitmap = new LayerTile(bitmapWidth, bitmapHeight, bitmapX, bitmapY, bitmap);
                                }

                            }

                            if (virtualBitmap == null) {
                                Exception ex = new Exception("Error while loading a drawing layer");
                                FirebaseCrashlytics.getInstance().recordException(ex);
                                break;
                            }

                            BitmapLayer drawingLayer = new BitmapLayer(virtualBitmap);
                            drawingLayer.visible = layerJSON.optBoolean("visible", true);

                            drawingLayer.updateTimestamp();

                            JSONObject layerProperties = layerJSON.optJSONObject("paintProperties");
                            ColorAdjustment adjustments = parsePaintProperties(layerProperties);

                            drawingLayer.adjustments.copyFrom(adjustments);
                            drawingLayer.updateTimestamp();

                            layer = drawingLayer;
                            break;
                        }
                        default: {
                            Exception ex = new Exception("Unrecognized JSON layer type " + layerTypeValue);
                            FirebaseCrashlytics.getInstance().recordException(ex);
                            break;
                        }
                    }
                }

                // Only layers that were fully built are added. Their order is the JSON array
                // order, minus any entries that were dropped.
                if (layer != null) {
                    layers.add(layer);
                }
            }
        }

        return new LayerManager(drawingId, drawingWidth, drawingHeight, layerState, layers);
    }

    /**
     * Reads one layer's color adjustments. A missing object is reported and gives
     * ColorAdjustment(null).
     */
    public final ColorAdjustment parsePaintProperties(JSONObject json) {
        if (json == null) {
            FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
            reporter.recordException(new Exception("LayerPaintProperties JSON object is null"));

            return new ColorAdjustment(null);
        }

        // Each missing key has its own default: opacity 1.0, saturation 100, and 0 for hue,
        // brightness, contrast and temperature. Example: {"opacity":0.5} gives (0.5f, 0, 0, 100,
        // 0, 0).
        double opacity = json.optDouble("opacity", 1.0);
        int hue = json.optInt("hue", 0);
        int brightness = json.optInt("brightness", 0);
        int saturation = json.optInt("saturation", 100);
        int contrast = json.optInt("contrast", 0);
        // "temperature" is the key the writer fills from ColorAdjustment.tint, so the two stay
        // paired only while both sides keep that name.
        int temperature = json.optInt("temperature", 0);

        return new ColorAdjustment((float) opacity, hue, brightness, saturation, contrast, temperature);
    }

    /**
     * Reads a translation, scale and rotation. A missing object is reported and gives a
     * no-argument MutableTransform.
     */
    public final MutableTransform parseTransformation(JSONObject json) {
        if (json == null) {
            FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
            reporter.recordException(new Exception("Transformation JSON object is null"));

            return new MutableTransform();
        }

        // "xTransaction" and "yTransaction" hold the translation, matching the writer's keys.
        // Missing values become translation 0, scale 1 and rotation 0.
        float xTransaction = (float) json.optDouble("xTransaction", 0f);
        float yTransaction = (float) json.optDouble("yTransaction", 0f);
        float xScale = (float) json.optDouble("xScale", 1f);
        float yScale = (float) json.optDouble("yScale", 1f);
        float rotation = (float) json.optDouble("rotation", 0f);

        return new MutableTransform(xTransaction, yTransaction, xScale, yScale, rotation);
    }
}
