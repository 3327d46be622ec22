/*
 * Paints the colour list as full-height blocks across the area between the paddings. The seek bar
 * then draws its own track and thumb over them.
 */
package com.dalnono.sketchbook.drawing.color_picker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar whose track shows a list of colours, one equal segment each; its max (in the layout)
 * is the list's last index, so each position selects one colour.
 */
public class ColorListSeekBar extends AppCompatSeekBar {
    public final Paint paint = new Paint();
    public int[] colors;

    public ColorListSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Redraws at once so the new list replaces the old segments.
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (colors != null) {
            float left = getPaddingLeft();
            // Each colour gets an equal share of the inner width: a 300 px bar with 20 px padding
            // on each side and 5 colours gives 52 px per colour.
            float width = (getWidth() - left - getPaddingRight()) / colors.length;
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                canvas.drawRect(left + i * width, 0, left + (i + 1) * width, getHeight(), paint);
            }
        }
        super.onDraw(canvas);
    }
}
