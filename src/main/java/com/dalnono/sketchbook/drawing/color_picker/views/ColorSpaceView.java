/*
 * Holds the picked colour as an HSV triple plus a separate alpha, draws it as three controls and
 * edits it by touch. layoutParts runs on size changes and when the alpha bar is toggled, and
 * places the parts; onDraw rebuilds their gradients from the current hue on every draw.
 * onTouchEvent fixes the part under the first touch and maps later positions in it to one
 * component. The listener is called with no null check, so it must be set before the view is
 * touched.
 */
package com.dalnono.sketchbook.drawing.color_picker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drawing.sketch.R;

/**
 * HSV colour space: a saturation (left to right) by value (top to bottom) square, a hue bar on its
 * right and, when shown, an alpha bar below. Dragging in one of them changes the colour; setColor
 * does not call the listener back.
 */
public class ColorSpaceView extends View {
    /**
     * Hue in degrees 0..360, saturation and value 0..1. They are kept as numbers rather than a
     * packed colour, so the hue survives when saturation or value is dragged to 0.
     */
    public final float[] hsv = {0f, 0f, 0f};
    public int alpha = 255;
    public boolean alphaSliderVisible;
    public OnColorChangedListener listener;
    public final RectF svRect = new RectF();
    public final RectF hueRect = new RectF();
    public final RectF alphaRect = new RectF();
    public RectF tracked;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dp;

    public ColorSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDimension(R.dimen.one_dp);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * dp);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        layoutParts(getWidth(), getHeight());
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutParts(w, h);
    }

    /**
     * With dp = 1 and a 320 × 240 view, the square spans x 8..280 and the hue bar x 288..312, both
     * over y 8..232, or 8..200 with the alpha bar. The alpha bar is placed at y 208..232 even
     * while hidden.
     */
    public void layoutParts(int w, int h) {
        float pad = 8 * dp, bar = 24 * dp;
        float bottom = h - pad - (alphaSliderVisible ? bar + pad : 0);
        svRect.set(pad, pad, w - 2 * pad - bar, bottom);
        hueRect.set(w - pad - bar, pad, w - pad, bottom);
        alphaRect.set(pad, h - pad - bar, w - pad, h - pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pureHue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader saturation = new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // Multiplying the white-to-hue gradient by the white-to-black one gives white at the top
        // left, the pure hue at the top right and black along the bottom.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(svRect, paint);

        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Stops at 0, 60, …, 300 and back to 0, so the bar runs red to red from top to bottom,
            // matching hueY.
            hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        hues[6] = hues[0];
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);

        // The marker is black on the bright upper half and white on the dark lower half.
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        // For s = 0.5 and v = 0.75 in the square above: x = 8 + 0.5 × 272 = 144 and y = 8 + 0.25 ×
        // 224 = 64.
        canvas.drawCircle(svRect.left + hsv[1] * svRect.width(), svRect.top + (1 - hsv[2]) * svRect.height(), 6 * dp, markerPaint);
        markerPaint.setColor(Color.BLACK);
        float hueY = hueRect.top + hsv[0] / 360f * hueRect.height();
        canvas.drawRect(hueRect.left, hueY - 2 * dp, hueRect.right, hueY + 2 * dp, markerPaint);

        if (alphaSliderVisible) {
            int opaque = getColor() | 0xff000000;
            paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);
            float alphaX = alphaRect.left + alpha / 255f * alphaRect.width();
            canvas.drawRect(alphaX - 2 * dp, alphaRect.top, alphaX + 2 * dp, alphaRect.bottom, markerPaint);
        }
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The alpha bar is hit-tested only while shown, because its rectangle keeps its
                // place when hidden.
                tracked = svRect.contains(x, y) ? svRect : hueRect.contains(x, y) ? hueRect
                        : alphaSliderVisible && alphaRect.contains(x, y) ? alphaRect : null;
                if (tracked == null) return false;
                listener.onTrackingStarted();
                // fall through: the press itself picks a colour
            case MotionEvent.ACTION_MOVE:
                if (tracked == null) return false;
                // Positions past the edges clamp to 0..1; a y of 120 in a hue bar spanning 8..232
                // gives fy = 0.5 and hue 180.
                float fx = Math.min(Math.max((x - tracked.left) / tracked.width(), 0f), 1f);
                float fy = Math.min(Math.max((y - tracked.top) / tracked.height(), 0f), 1f);
                if (tracked == svRect) {
                    hsv[1] = fx;
                    hsv[2] = 1 - fy;
                } else if (tracked == hueRect) {
                    // Capped so the bottom edge gives 359.9, never 360.
                    hsv[0] = Math.min(fy * 360f, 359.9f);
                } else {
                    alpha = Math.round(fx * 255);
                }
                invalidate();
                listener.onColorChanged(getColor());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracked == null) return false;
                tracked = null;
                listener.onTrackingStopped();
                return true;
        }
        return tracked != null;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);

        void onTrackingStarted();

        void onTrackingStopped();
    }
}
