/*
 * Turns the text returned by a text-entry activity into a new text layer, and only RESULT_OK with
 * non-empty text adds a layer. CropRegion places the text using its measured width and height. The
 * placement scale is then folded into the font size and reset to 1. Finally the transform values
 * are stored in the layer's text state, and the layer is added to the presenter and the activity.
 */
package app.drawing.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import app.gesture.transform.CropRegion;
import app.model.layers.TextStyle;
import app.model.layers.item.TextLayer;
import app.model.layers.LayerManager;
import app.ui.transform.MutableTransform;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.general.SBApplication;

import java.util.Objects;

public final class TextResultCallback implements BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public TextResultCallback(DrawingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(int resultCode, Intent data) {
        DrawingActivity activity = this.activity;
        Objects.requireNonNull(activity);
        if (resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("text");
            if (!text.equals("")) {
                DrawingPresenter presenter = activity.drawingDocument;
                int canvasWidth = activity.drawingView.getWidth();
                int canvasHeight = activity.drawingView.getHeight();
                LayerManager region = presenter.drawing;
                Objects.requireNonNull(region);
                TextLayer textLayer = new TextLayer(text);
                // Width and height are measured with the layer's initial paint, before the font
                // size changes below.
                MutableTransform transform = new CropRegion(new float[4], presenter.transform,
                        canvasWidth, canvasHeight, region.width, region.height,
                        TextLayer.measureTextWidth(textLayer.text, textLayer.paint),
                        TextLayer.getTextHeight(textLayer.paint)).computeCropTransform();
                TextStyle style = textLayer.style;
                // The placement scale is moved into the text size, kept inside the allowed range
                float scaledSize = style.fontSize * transform.scaleX;
                Resources resources = SBApplication.getContext().getResources();
                float minSize = resources.getDimension(R.dimen.text_layer_min_text_size);
                float maxSize = resources.getDimension(R.dimen.text_layer_max_text_size);
                // The product is clamped to [minSize, maxSize]: font size 40 with scaleX 2.5 gives
                // 100, which becomes maxSize whenever maxSize is smaller.
                float textSize = Math.min(Math.max(scaledSize, minSize), maxSize);
                textLayer.setStyle(new TextStyle(style.fontFamily, style.fontStyle, textSize));
                textLayer.updateTimestamp();
                // The scale now lives in textSize, so the stored transform keeps a scale of 1 on
                // both axes.
                transform.scaleX = 1.0F;
                transform.scaleY = 1.0F;
                float[] values = new float[5];
                transform.getValues(values);
                textLayer.textState.setValues(values);
                textLayer.updateTimestamp();
                presenter.addLayer(textLayer);
                activity.addLayer(textLayer, true);
            }
        }
    }
}
