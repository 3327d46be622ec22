/*
 * Reads its starting colour from the layout, black when none is set, and draws it as a filled
 * circle with a one-dp grey outline. Any image the view holds is drawn over the circle.
 */
package com.dalnono.sketchbook.drawing.color_picker.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.drawing.sketch.R;

/**
 * A clickable colour swatch: a filled circle with a thin grey ring, so light colours stay visible.
 * The colour comes from the {@code color} attribute or from setColor.
 */
public class ColorView extends AppCompatImageView {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorView);
        color = array.getColor(R.styleable.ColorView_color, Color.BLACK);
        // A TypedArray must be recycled once read.
        array.recycle();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.GRAY);
        setClickable(true);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ring = getResources().getDimension(R.dimen.one_dp);
        // The radius leaves one ring width to the edge, so the stroke, which is centred on the
        // circle, stays inside the view; a 48 px view with a 3 px ring gives radius 21.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ring;
        fillPaint.setColor(color);
        ringPaint.setStrokeWidth(ring);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        super.onDraw(canvas);
    }
}
