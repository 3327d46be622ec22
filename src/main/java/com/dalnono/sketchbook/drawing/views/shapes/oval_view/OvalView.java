/*
 * Shows an editable ellipse over a drawing, stored as an EllipticalArc whose point a is the centre
 * and whose b and c points start on the vertical and horizontal axes. On ACTION_DOWN, onTouchEvent
 * picks a shape tool from the handles around the ellipse and at its centre, then passes each later
 * event to that tool. onDraw draws the ellipse in a canvas rotated to the ellipse's angle, then
 * the handles in view coordinates. Whenever the view is sized, and at the end of each gesture, a
 * new EllipticalArc built from the edited one is stored in the listener's factory. During a
 * drawing event the stroke changes colour and the handles are hidden.
 */
package com.dalnono.sketchbook.drawing.views.shapes.oval_view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.drawing.controller.shape.guideline.OvalChangeListener;
import app.geometry.solver.EllipticalArc;
import app.drawing.gesture.TouchTracker;
import app.view.listener.TapCallback;
import app.shape.edit.EndpointTool;
import app.shape.edit.MoveTool;
import app.shape.edit.OvalTouchListener;
import app.shape.edit.RotateTool;
import app.shape.edit.ScaleTool;
import app.shape.edit.ShapeTool;

import com.drawing.sketch.R;

public class OvalView extends View {
    
    /**
     * Pixel size of one_dp. Handle offsets, icon sizes and the touch box are multiples of it.
     */
    public final float oneDp;
    
    
    public final Paint strokePaint;
    public final Drawable heightIcon;
    public final Drawable arrowIcon;
    public final Drawable moveIcon;
    public final Drawable closeIcon;
    public final Drawable rotateIcon;
    public final Drawable circleBackground;

    public final int strokeColor;
    public final int drawingStrokeColor;
    
    public boolean duringDrawingEvent;

    /**
     * Tool for the current gesture, chosen on ACTION_DOWN. It stays null when the touch lands on
     * the close handle.
     */
    public ShapeTool dragHandler;
    public final TouchTracker gestureDetector = new TouchTracker(new OvalTouchListener(this));

    /**
     * The live shape the tools edit; the listener is only ever given new objects built from it.
     */
    public final EllipticalArc oval = new EllipticalArc();

    public static final int DEFAULT_VALUE = 0;

    public TapCallback closeClickListener;
    public OnOvalChangeListener ovalChangeListener;

    public OvalView(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_VALUE);
        Resources res = getResources();

        this.oneDp = res.getDimension(R.dimen.one_dp);

        Resources.Theme theme = getContext().getTheme();
        int iconColor = res.getColor(R.color.iconColor, theme);
        heightIcon = res.getDrawable(R.drawable.round_height_24, theme);
        heightIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        arrowIcon = res.getDrawable(R.drawable.round_keyboard_arrow_left_24, theme);
        arrowIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        moveIcon = res.getDrawable(R.drawable.round_open_with_24, theme);
        moveIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        closeIcon = res.getDrawable(R.drawable.round_clear_24, theme);
        closeIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        rotateIcon = res.getDrawable(R.drawable.round_rotate_left_24, theme);
        rotateIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        circleBackground = res.getDrawable(R.drawable.background_circle_with_shadow, theme);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(res.getDimension(R.dimen.shape_stroke_width));

        drawingStrokeColor = res.getColor(R.color.shape_stroke_color_during_drawing_event, theme);
        strokeColor = res.getColor(R.color.shape_stroke_color, theme);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, w = 800 and h = 1200 give a length of 200, so a = (400, 600), b = (400,
        // 400) directly above the centre, and c = (600, 600) to its right.
        float radiusYFactor = 0.25f;
        float ovalShortestAxisSize = Math.min(w, h) * radiusYFactor;

        // There is no one-time guard, so every size change resets the oval. w / 2 and h / 2 are
        // integer divisions, so odd sizes round down, e.g. 801 / 2 = 400.
        oval.ax = w / 2;
        oval.ay = h / 2;
        oval.bx = w / 2;
        oval.by = h / 2 - ovalShortestAxisSize;
        oval.cx = w / 2 + ovalShortestAxisSize;
        oval.cy = h / 2;

        // The factory gets its own EllipticalArc rather than a reference to oval. It is next
        // replaced only when a gesture ends.
        if (ovalChangeListener != null) {
            EllipticalArc copy = new EllipticalArc(oval);
            ((OvalChangeListener) ovalChangeListener).factory.ellipse = copy;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();


        if (action == MotionEvent.ACTION_DOWN) {
            dragHandler = null;
            // Handles are tested in a fixed order, so where they overlap on a small ellipse the
            // first match wins: scale at 3π/2, endpoint at 0, move at the centre, then rotate at
            // π.
            if (isTouching(getHandleX(3 * Math.PI / 2), getHandleY(3 * Math.PI / 2), x, y)) {
                dragHandler = new ScaleTool(oval, 24 * oneDp, Math.max(getWidth(), getHeight()) / 2f);
            } else if (isTouching(getHandleX(0), getHandleY(0), x, y)) {
                dragHandler = new EndpointTool(oval, 24 * oneDp);
            } else if (isTouching(oval.ax, oval.ay, x, y)) {
                dragHandler = new MoveTool(oval);
            } else if (isTouching(getHandleX(Math.PI), getHandleY(Math.PI), x, y)) {
                dragHandler = new RotateTool(oval);
            } else if (!isTouching(getHandleX(Math.PI / 2), getHandleY(Math.PI / 2), x, y)) {
                return false;
            }
        }

        gestureDetector.onTouch(action, x, y);

        if (dragHandler != null) {
            // ACTION_DOWN only records where the drag starts. Every later event, including UP and
            // CANCEL, passes the current position to applyTransform.
            if (action == MotionEvent.ACTION_DOWN) {
                dragHandler.startX = x;
                dragHandler.startY = y;
            } else {
                dragHandler.applyTransform(x, y);
            }
            invalidate();

            // Publish the final oval once the gesture ends.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The listener must be an OvalChangeListener because it is cast without a check.
                if (ovalChangeListener != null) {
                    EllipticalArc copy = new EllipticalArc(oval);
                    ((OvalChangeListener) ovalChangeListener).factory.ellipse = copy;
                }
            }
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (this.duringDrawingEvent) {
            this.strokePaint.setColor(drawingStrokeColor);
        } else {
            this.strokePaint.setColor(strokeColor);
        }

        // Restored before the handles are drawn, so handle positions, which are computed in view
        // coordinates, are not rotated.
        canvas.save();

        float ax = oval.ax;
        float ay = oval.ay;
        // The canvas is rotated about the centre so the oval can be drawn axis-aligned. radiusX()
        // and radiusY() serve as the half-width and half-height.
        float angle = (float) Math.toDegrees(oval.normalizedAngle());
        canvas.rotate(angle, oval.ax, oval.ay);

        float halfWidth = oval.radiusX();
        float halfHeight = oval.radiusY();
        // Bounding box centred on point a and sized from the radii, in the rotated frame.
        canvas.drawOval(ax - halfWidth, ay - halfHeight,ax + halfWidth, ay + halfHeight, strokePaint);

        canvas.restore();

        if (duringDrawingEvent) {
            return;
        }

        // Handles are drawn at the same points the touch code tests. Only the height and arrow
        // icons turn with the ellipse; the move, rotate and close icons stay upright.
        drawHandle(canvas, heightIcon, getHandleX(3 * Math.PI / 2), getHandleY(3 * Math.PI / 2), true);
        drawHandle(canvas, arrowIcon, getHandleX(0), getHandleY(0), true);
        drawHandle(canvas, moveIcon, oval.ax, oval.ay, false);
        drawHandle(canvas, rotateIcon, getHandleX(Math.PI), getHandleY(Math.PI), false);
        drawHandle(canvas, closeIcon, getHandleX(Math.PI / 2), getHandleY(Math.PI / 2), false);
    }

    /**
     * Position on the ellipse at the given angle, with 24 dp passed as the offset. The same values
     * drive both drawing and hit tests.
     */
    public final float getHandleX(double angle) {
        return oval.xAtOffset(angle, 24 * oneDp);
    }

    public final float getHandleY(double angle) {
        return oval.yAtOffset(angle, 24 * oneDp);
    }

    /**
     * The round background is drawn before the save, so it is never rotated. Only the icon turns,
     * about its own centre, by the ellipse's angle.
     */
    public final void drawHandle(Canvas canvas, Drawable icon, float x, float y, boolean shouldRotate) {
        circleBackground.setBounds((int) (x - oneDp * 18), (int) (y - oneDp * 18),
                (int) (x + oneDp * 18), (int) (y + oneDp * 18));
        circleBackground.draw(canvas);
        canvas.save();

        if (shouldRotate) {
            canvas.rotate((float) Math.toDegrees(oval.normalizedAngle()), x, y);
        }

        float iconSize = oneDp * 12;
        icon.setBounds((int) (x - iconSize), (int) (y - iconSize),
                (int) (x + iconSize), (int) (y + iconSize));
        icon.draw(canvas);
        canvas.restore();
    }

    /**
     * Square hit box 48 dp wide around the target. Points exactly on its edge do not count.
     */
    public final boolean isTouching(float targetX, float targetY, float x, float y) {
        float displacement = 24 * oneDp;
        return Math.abs(x - targetX) < displacement && Math.abs(y - targetY) < displacement;
    }

    public void setDuringDrawingEvent(boolean duringDrawingEvent) {
        this.duringDrawingEvent = duringDrawingEvent;
        invalidate();
    }

    /**
     * Marker interface with no methods; the view casts it to OvalChangeListener to reach its
     * factory.
     */
    public interface OnOvalChangeListener {}

    public void setOnOvalChangeListener(OnOvalChangeListener listener) {
        ovalChangeListener = listener;
    }

    public void setOnCloseClickListener(TapCallback listener) {
        this.closeClickListener = listener;
    }

}
