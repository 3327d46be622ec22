/*
 * Layer holding a string drawn with a TextStyle. Every constructor and setStyle apply the style to
 * the layer's paint and stamp lastModified. Width and height are measured from that paint, so they
 * follow the current text and style.
 */
package app.model.layers.item;

import android.graphics.Paint;

import app.model.layers.TextStyle;
import app.ui.transform.MutableTransform;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

public class TextLayer extends Layer {
    public final MutableTransform textState;
    public String text;
    public TextStyle style;

    public TextLayer(String text) {
        this.text = text;
        this.textState = new MutableTransform();
        // Default size is 16 times the one_dp dimension, that is, 16dp in pixels.
        float size = SBApplication.getContext().getResources().getDimension(R.dimen.one_dp) * 16f;
        style = new TextStyle("default", "normal", size);
        style.applyToPaint(paint);
        updateTimestamp();
    }

    public TextLayer(String text,
                     TextStyle style,
                     MutableTransform textState) {
        this.text = text;
        this.textState = textState;
        this.style = style;
        style.applyToPaint(paint);
        updateTimestamp();
    }

    public TextLayer(TextLayer textLayer) {
        super(textLayer);
        this.text = textLayer.text;
        // The copy gets a new transform built from the original's but shares the same TextStyle
        // instance, whose fields are final.
        this.textState = new MutableTransform(textLayer.textState);

        // call setStyle to take advantage of updating the timestamp
        // when copying the layer, the timestamp will be updated
        setStyle(textLayer.style);
    }

    /**
     * @return in pixels.
     */
    public static int getTextHeight(Paint paint) {
        // Text size rounded up, not measured glyph bounds; 42.5 gives 43.
        return (int) Math.ceil(paint.getTextSize());
    }

    public static int measureTextWidth(String text, Paint paint) {
        // Measured advance rounded up; 120.2 gives 121.
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getHeight() {
        return getTextHeight(paint);
    }

    @Override
    public int getWidth() {
        return measureTextWidth(text, paint);
    }


    public void setStyle(TextStyle textStyle) {
        style = textStyle;
        style.applyToPaint(paint);
        updateTimestamp();
    }
}
