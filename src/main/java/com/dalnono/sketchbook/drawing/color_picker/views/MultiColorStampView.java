/*
 * Builds a sweep gradient around the view's centre whenever the size changes. It fills the largest
 * centred circle with that gradient.
 */
package com.dalnono.sketchbook.drawing.color_picker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the multi-colour stamp: a disc of every hue, as the stamp cycles through them.
 */
public class MultiColorStampView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiColorStampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] hues = new int[7];
        float[] hsv = {0f, 1f, 1f};
        for (int i = 0; i < hues.length; i++) {
            // i * 60 % 360 makes the seventh stop 0 again, so red both begins and ends the sweep
            // and the disc has no seam.
            hsv[0] = i * 60 % 360;
            hues[i] = Color.HSVToColor(hsv);
        }
        paint.setShader(new SweepGradient(w / 2f, h / 2f, hues, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so the circle touches the nearer edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
