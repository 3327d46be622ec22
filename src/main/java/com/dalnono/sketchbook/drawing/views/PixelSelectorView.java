/*
 * Shows a color-picking loupe: a ring with a crosshair and a center dot filled with the color
 * found under the ring's center, plus a highlighted lower half. The drawn center is always
 * position plus offset, and onDraw and onTouchEvent share those two arrays. Touches move the ring
 * while a selection listener is set. On lift, the color under the center is added to the recent
 * palette and sent to the controller's color listener, the controller is terminated, and the view
 * fades out and hides. Both listener fields are cast to their adapter classes, so they must be
 * those types.
 */
package com.dalnono.sketchbook.drawing.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.colorpicker.palette.editor.PaletteStorage;
import app.drawing.pixelselector.PixelColorGetterAdapter;
import app.drawing.pixelselector.PixelSelectorController;
import app.drawing.pixelselector.PixelSelectorListenerAdapter;
import app.ui.CoroutineUtils;

public class PixelSelectorView extends View {

    public final float strokeWidth;
    public final float ringWidth;
    public final float dotRadius;
    public final float ringRadius;

    public float[] position = {0f, 0f};
    public float[] offset = {0f, 0f};

    public Paint paint;
    public PixelColorGetter pixelColorGetter;
    public SelectionListener selectionListener;
    public int highlightColor;

    /**
     * All sizes are fixed at construction from the display density. At density 2, strokeWidth is
     * 8, ringWidth 32, dotRadius 16 and ringRadius 140 pixels.
     */
    public PixelSelectorView(Context c, AttributeSet attributeSet) {
        super(c, attributeSet, 0);
        var m = c.getResources().getDisplayMetrics();
        strokeWidth = 4 * m.density;
        ringWidth = 16 * m.density;
        dotRadius = 8 * m.density;
        ringRadius = 70 * m.density;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(ringWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = position[0] + offset[0];
        float y = position[1] + offset[1];

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        // Each crosshair arm stops half a ring width inside the ring radius, at the ring's inner
        // edge. At density 2 the arms run from x-124 to x+124, and the ring band spans radius 124
        // to 156.
        canvas.drawLine(x - ringRadius + (ringWidth / 2), y, x + ringRadius - (ringWidth / 2), y, paint);
        canvas.drawLine(x, y - ringRadius + (ringWidth / 2), x, y + ringRadius - (ringWidth / 2), paint);

        // The dot color is re-read at the drawn center on every frame, so it follows the ring as
        // it moves.
        var color = ((PixelColorGetterAdapter) pixelColorGetter).calculator.getColorAt(x, y);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, dotRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        canvas.drawCircle(x, y, ringRadius, paint);
        paint.setColor(highlightColor);

        // Lower half of the ring is drawn in the highlight color
        canvas.save();
        // Clipping to everything at or below y leaves only the ring's lower half to repaint in the
        // highlight color. Restoring afterwards keeps the clip off the border circle drawn next.
        canvas.clipRect(0f, y, getWidth(), getHeight());
        canvas.drawCircle(x, y, ringRadius, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        // The border radius is set so its inner edge meets the ring's inner edge. At density 2 it
        // is 140-(32-8)/2 = 128, so the 8-pixel stroke covers 124 to 132.
        canvas.drawCircle(x, y, ringRadius - (((ringWidth) - strokeWidth) / 2), paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centers the selector on each size change, using integer division, so odd sizes truncate;
        // offset is left as it was.
        position[0] = w / 2;
        position[1] = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, such as after a selection finishes, touches are consumed and ignored.
        if (selectionListener == null) return true;

        var ex = event.getX();
        var ey = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Grab the selector where it was touched, otherwise move it to the touch point and show it above the finger
                if (CoroutineUtils.distance(ex, ey, position[0] + offset[0], position[1] + offset[1]) <= ringRadius) {
                    // Moves the finger into position and folds the difference into offset, so the
                    // drawn center does not jump. Example: position (100,200) with offset (0,-140)
                    // draws at (100,60); a touch at (110,70) gives offset (-10,-10) and position
                    // (110,70), still drawing at (100,60).
                    offset[0] += position[0] - ex;
                    offset[1] += position[1] - ey;
                    position[0] = ex;
                    position[1] = ey;
                } else {
                    position[0] = ex;
                    position[1] = ey;
                    offset[0] = 0f;
                    // A touch outside the ring places the ring center one ring radius above the
                    // finger, so the finger does not hide it.
                    offset[1] = -ringRadius;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only position follows the finger; the offset from the down event is kept.
                position[0] = ex;
                position[1] = ey;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                PixelSelectorController controller = ((PixelSelectorListenerAdapter) selectionListener).controller;
                // ex+offset matches the drawn center because move events set position to the
                // finger point.
                var color = controller.colorCalculator.getColorAt(ex + offset[0], ey + offset[1]);
                PaletteStorage.getRecentPalette().addRecentColor(color);
                controller.colorListener.onColorChanged(color);
                controller.terminate(null);
                // Clearing the listener makes later touches hit the early return until a new
                // listener is assigned.
                selectionListener = null;

                var animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(GONE);
                        // Alpha is reset to 1 once hidden, so the view is opaque the next time it
                        // is made visible.
                        setAlpha(1f);
                    }
                });
                animator.start();

                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setPixelColorGetter(PixelColorGetter pixelColorGetter) {
        this.pixelColorGetter = pixelColorGetter;
    }

    public interface SelectionListener {
    }

    public interface PixelColorGetter {
    }
}
