/*
 * Overlay view that draws the current selection as a translucent blue area and an optional
 * highlighted path as translucent red, each outlined with a dashed black stroke. setSelection
 * turns a PathMask into a path clipped to this view and redraws. Touch events are passed to an
 * attached TouchHandler.
 */
package com.dalnono.sketchbook.drawing.selection_tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.drawing.selection.PathMask;
import app.drawing.selection.tool.TouchHandler;

import com.drawing.sketch.R;

public class SelectionView extends View {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Path selectionPath = new Path();
    public final Path highlightPath = new Path();
    public TouchHandler touchHandler;

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The double braces make an anonymous Paint subclass whose initializer sets the style.
        fillPaint =  new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {{
           setStyle(Style.FILL_AND_STROKE);
        }};

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {{
            setStyle(Style.STROKE);
            setColor(Color.BLACK);
        }};

        final float onDp = 1;
        final float offDp = 1;
        // one_dp gives the pixels in one dp, so dashes are 8 dp on and 5 dp off and the stroke 3
        // dp wide on any screen density.
        float scale = getResources().getDimension(R.dimen.one_dp);
        PathEffect pathEffect = new DashPathEffect(new float[] { onDp * 8 * scale, offDp * 5 * scale }, 0);
        strokePaint.setStrokeWidth(3 * scale);
        strokePaint.setPathEffect(pathEffect);
    }

    public void setSelection(PathMask pathMask, Path highlightedPath) {
        selectionPath.reset();
        // selectionPath is reset first so old contours do not remain, then filled from the mask
        // clipped to the view's current size.
        pathMask.clipToSize(getWidth(), getHeight(),  selectionPath);
        if (highlightedPath == null) {
            highlightPath.reset();
        } else {
            highlightPath.set(highlightedPath);
            // The copy is closed so its outline joins the last point back to the first; the
            // caller's path is not changed.
            highlightPath.close();
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw selection
        fillPaint.setColor(0x702196F3);
        canvas.drawPath(selectionPath, fillPaint);
        canvas.drawPath(selectionPath, strokePaint);

        // draw highlighted layer
        fillPaint.setColor(0x70F44336);
        canvas.drawPath(highlightPath, fillPaint);
        canvas.drawPath(highlightPath, strokePaint);
    }

    public void setTouchHandler(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler == null) {
            // Without a handler the event is not consumed and can go to views below; with one,
            // every event is consumed.
            return false;
        }
        touchHandler.onTouch(event);
        return true;
    }
}
