/*
 * Draws a rounded color swatch comparing two colors. A border-colored rounded rectangle is painted
 * first, then the inset rounded interior is filled with the new color. If an old color has been
 * set, a triangle over the upper-left half of the interior is painted in it. Both paths depend on
 * the view size, so they are built in onSizeChanged.
 */
package com.dalnono.sketchbook.drawing.color_picker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.drawing.sketch.R;

public class OldNewColorView extends View {

    public final Path clipPath = new Path();
    /**
     * Triangle over the upper-left half of the interior; it is rebuilt on every size change and
     * drawn only after setOldColor has run.
     */
    public Path linePath;

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {
        {
            setStyle(Paint.Style.FILL_AND_STROKE);
            setColor(getResources().getColor(R.color.gray_800, null));
        }
    };
    public Paint oldColorPaint;
    public float cornerRadius;

    public int newColor = Color.BLACK;

    /**
     * Until this is first called, oldColorPaint stays null and onDraw fills the whole interior
     * with the new color.
     */
    public void setOldColor(int color) {
        oldColorPaint = new Paint();
        oldColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        oldColorPaint.setColor(color);
        invalidate();
    }

    public void setNewColor(int color) {
        newColor = color;
        invalidate();
    }

    public OldNewColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float w = getWidth();
        final float h = getHeight();
        
        // The full rounded rectangle is painted in the border color first; the clip below is inset
        // by the inset, so a ring of that width stays visible around the fill.
        canvas.drawRoundRect(0, 0, w, h, cornerRadius, cornerRadius, borderPaint);
        // The clip keeps the triangle's corners inside the rounded shape as well as the fill.
        canvas.clipPath(clipPath);
        canvas.drawColor(newColor);
        // Drawn after drawColor so the old-color triangle covers the new color above the diagonal.
        if (oldColorPaint != null) canvas.drawPath(linePath, oldColorPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Half a dp, but never under one pixel: a one_dp of 3 px gives 1.5, and a one_dp of 1 px
        // gives 0.5, which is raised to 1.
        final float inset = Math.max(getResources().getDimension(R.dimen.one_dp) / 2f, 1);
        linePath = new Path();
        linePath.moveTo(inset, inset);
        linePath.lineTo(inset, h - inset);
        linePath.lineTo(w - inset, inset);
        linePath.lineTo(inset, inset);
        
        cornerRadius = getResources().getDimension(R.dimen.one_dp) * 12;
        // Resetting is needed because onSizeChanged can run more than once; without it each call
        // would add another rectangle to the clip.
        clipPath.reset();
        clipPath.addRoundRect(inset, inset, w - inset, h - inset, cornerRadius, cornerRadius, Path.Direction.CW);       
    }
}
