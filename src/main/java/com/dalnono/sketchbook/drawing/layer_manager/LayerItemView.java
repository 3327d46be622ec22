/*
 * Custom view that previews one layer as a list item: it draws a shared checkerboard, then either
 * a flat color when no layer is set, the text of a text layer, or the bitmap of a bitmap or image
 * layer scaled to fit and centered. onSizeChanged rebuilds the checkerboard and sets the text
 * size, and onDraw relies on both.
 */
package com.dalnono.sketchbook.drawing.layer_manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;

public class LayerItemView extends View {


    /**
     * Shared by every instance: the checkerboard and the night-mode flag it was drawn for; a view
     * of another size replaces it for all views.
     */
    public static Pair<Bitmap, Boolean> cachedBitmap;
    public Layer layer;
    public int nullLayerColor;
    public final Paint textPaint;

    public LayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        textPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // cachedBitmap is only created in onSizeChanged once both sides are nonzero, so drawing
        // needs a nonzero size first.
        canvas.drawBitmap(cachedBitmap.first, 0, 0, null);
        if (layer == null) {
            // The color is painted over the checkerboard, so a translucent color lets it show
            // through.
            canvas.drawColor(nullLayerColor);
        } else if (layer instanceof TextLayer) {
            String str = ((TextLayer) layer).text;
            float centerY = (getHeight() - textPaint.getTextSize()) / 2F;
            // The baseline lands at half the view height: with height 90 and text size 30, centerY
            // is 30 and the baseline 45; text starts at x 0 and is not scaled to fit.
            canvas.drawText(str, 0, centerY + textPaint.getTextSize() / 2,  textPaint);
        } else {
            Bitmap bitmap;
            if (layer instanceof BitmapLayer) {
                bitmap = ((BitmapLayer) layer).state.bitmap;
            } else if (layer instanceof ImageLayer) {
                bitmap = ((ImageLayer) layer).bitmap.bitmap;
            } else {
                // Any other Layer subclass ends drawing with this exception.
                throw new RuntimeException();
            }
            if (bitmap != null) {
                // fit the bitmap into this view, centered.
                float scale = Math.min((float) getWidth() / bitmap.getWidth(),
                                       (float) getHeight() / bitmap.getHeight());
                float newWidth = bitmap.getWidth() * scale;
                float newHeight = bitmap.getHeight() * scale;
                // Example: a 100 by 50 view and a 200 by 200 bitmap give scale 0.25, a 50 by 50
                // image, and a shift of 25 to the right.
                canvas.translate((getWidth() - newWidth) / 2F, (getHeight() - newHeight) / 2F);
                canvas.scale(scale, scale);
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Resources res = getResources();
        boolean isNightMode = res.getBoolean(R.bool.isNightMode);

        // Check for cachedBitmap
        if (cachedBitmap == null ||
            cachedBitmap.first.getWidth() != w ||
            cachedBitmap.first.getHeight() != h ||
            cachedBitmap.second != isNightMode) {
            // A zero-sized view leaves the cache as it is, since a bitmap cannot be created with a
            // zero side.
            if (w != 0 && h != 0) {
                // ARGB_4444 takes half the memory of ARGB_8888 at a lower color depth.
                Bitmap checkers = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(checkers);
                CoroutineUtils.drawCheckerboard(canvas, res);
                cachedBitmap = new Pair<>(checkers, isNightMode);
            }
        }

        // Integer division: a height of 100 gives text size 33.
        textPaint.setTextSize(getHeight() / 3);
    }

    public void setLayer(Layer layer) {
        this.layer = layer;
    }


    public void setNullLayerColor(int color) {
        this.nullLayerColor = color;
    }
}
