/*
 * Displays an editable curve guide. It has drag handles at the start, middle and end, plus a close
 * handle and a move handle placed on the curve. The geometry lives in one CubicSolver and is drawn
 * as a quadratic path with p1 as control point. On each ACTION_DOWN, onTouchEvent chooses a drag
 * tracker whose listener edits the curve. When a drag ends, a new CubicSolver copied from the
 * curve is stored on the change listener's factory. While duringDrawingEvent is true, the curve is
 * drawn in a separate color with no handles.
 */
package com.dalnono.sketchbook.drawing.views.shapes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.geometry.solver.CubicSolver;
import app.view.listener.CurveAnchorListener;
import app.view.listener.CurveControlListener;
import app.view.listener.CurveMoveListener;
import app.view.listener.CurveStartListener;
import app.view.listener.CurveTapListener;
import app.view.listener.TapCallback;
import app.view.listener.TouchTracker;

import com.drawing.sketch.R;

public class CurveView extends View {
    public CurveChangeListener curveChangeListener;
    public boolean curveInitialized = false;
    /**
     * All points stay at zero until the first non-empty size is known in onSizeChanged.
     */
    public final CubicSolver curve = new CubicSolver(0, 0, 0, 0, 0, 0);
    /**
     * This TouchTracker comes from another package than the imported one. It wraps
     * CurveTapListener and gets every event the view accepts, including drags.
     */
    public final app.drawing.gesture.TouchTracker touchTracker = new app.drawing.gesture.TouchTracker(new CurveTapListener(this));
    /**
     * Rebuilt on each ACTION_DOWN and null when the touch lands only on the close handle; later
     * events of the same gesture reuse it.
     */
    public TouchTracker dragGesture;
    public final float dpUnit;

    public final Path curvePath = new Path();
    public final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {{
        setStyle(Style.STROKE);
    }};
    public final Drawable dragHandleIcon;
    public final Drawable closeIcon;
    public final Drawable moveIcon;
    public final Drawable handleBackground;
    public final int strokeColor;
    public final int duringDrawingColor;
    public boolean duringDrawingEvent;

    // Listeners
    public TapCallback closeClickListener;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        final Resources resources = getResources();
        final Resources.Theme theme = getContext().getTheme();

        final int iconColor = resources.getColor(R.color.iconColor, theme);

        dragHandleIcon = resources.getDrawable(R.drawable.round_drag_handle_24, theme);
        dragHandleIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        closeIcon = resources.getDrawable(R.drawable.round_clear_24, theme);
        closeIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        moveIcon = resources.getDrawable(R.drawable.round_open_with_24, theme);
        moveIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        handleBackground = resources.getDrawable(R.drawable.background_circle_with_shadow, theme);

        dpUnit = resources.getDimension(R.dimen.one_dp);

        duringDrawingColor = resources.getColor(R.color.shape_stroke_color_during_drawing_event, theme);
        strokeColor = resources.getColor(R.color.shape_stroke_color, theme);

        curvePaint.setStrokeWidth(getResources().getDimension(R.dimen.shape_stroke_width));
    }

    /**
     * Returns a new CubicSolver built from curve, not the field itself.
     */
    public CubicSolver getCurve() {
        return new CubicSolver(curve);
    }

    /**
     * The point at parameter 0.5 serves as the middle drag handle and anchors the close and move
     * handle positions.
     */
    private float getMiddleCurvePointX() {
        return curve.xAt(.5f);
    }

    private float getMiddleCurvePointY() {
        return curve.yAt(.5f);
    }

    /**
     * The background is a 36dp square and the icon a 24dp square, both centered on (x,y) with
     * bounds truncated to int. At dpUnit 2, the background spans x-36 to x+36 and the icon x-24 to
     * x+24.
     */
    public final void drawHandle(Canvas canvas, Drawable image, float x, float y) {

        float bgRadius = 18 * dpUnit;

        handleBackground.setBounds(
                (int) (x - bgRadius), (int) (y - bgRadius),
                (int) (x + bgRadius), (int) (y + bgRadius)
        );
        handleBackground.draw(canvas);

        float iconRadius = 12 * dpUnit;
        image.setBounds(
                (int) (x - iconRadius), (int) (y - iconRadius),
                (int) (x + iconRadius), (int) (y + iconRadius));
        image.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (duringDrawingEvent) {
            curvePaint.setColor(duringDrawingColor);
        } else {
            curvePaint.setColor(strokeColor);
        }

        // The path is rebuilt from the current points on every frame. quadTo ends at p2 and only
        // uses p1 as control, so the line need not pass through p1.
        curvePath.reset();
        curvePath.moveTo(curve.p0x, curve.p0y);
        curvePath.quadTo(curve.p1x, curve.p1y, curve.p2x, curve.p2y);
        canvas.drawPath(curvePath, curvePaint);

        // The handles are hidden during a drawing event, while the stroke still shows in its
        // drawing color.
        if (duringDrawingEvent) return;

        drawHandle(canvas, dragHandleIcon, curve.p0x, curve.p0y);
        drawHandle(canvas, dragHandleIcon, getMiddleCurvePointX(), getMiddleCurvePointY());
        drawHandle(canvas, dragHandleIcon, curve.p2x, curve.p2y);

        drawHandle(canvas, closeIcon, getClearHandleX(), getClearHandleY());
        drawHandle(canvas, moveIcon, getMoveHandleX(), getMoveHandleY());


    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The curve is placed only once, on the first non-zero size; later resizes keep the user's
        // edits. Example: w=1000, h=2000 gives start (300,1200), control (500,800) and end
        // (700,1200).
        if (curveInitialized) return;

        if (w != 0 && h != 0) {
            curve.p0x = w * .3f;
            curve.p1x = w * .5f;
            curve.p2x = w * .7f;
            curve.p0y = h * .6f;
            curve.p1y = h * .4f;
            curve.p2y = h * .6f;

            curveInitialized = true;
            // The factory gets the starting curve as a copy, and the cast requires the listener to
            // be that controller class.
            if (curveChangeListener != null) {
                ((app.drawing.controller.shape.guideline.CurveChangeListener) curveChangeListener).factory.curve = new CubicSolver(curve);
            }
        }
    }

    /**
     * The close handle sits at the curve point for the parameter sampleScaled returns at the
     * midpoint between the start and middle handle. It is recomputed on each call, like the other
     * three getters.
     */
    public final float getClearHandleX() {
        float totalCurveParameterT = curve.sampleScaled(
                (curve.p0x + getMiddleCurvePointX()) / 2f,
                (curve.p0y + getMiddleCurvePointY()) / 2f);
        return curve.xAt(totalCurveParameterT);
    }

    public final float getClearHandleY() {
        float totalCurveParameterT = curve.sampleScaled(
                (curve.p0x + getMiddleCurvePointX()) / 2f,
                (curve.p0y + getMiddleCurvePointY()) / 2f);
        return curve.yAt(totalCurveParameterT);
    }

    /**
     * The move handle sits at the curve point for the parameter sampleScaled returns at the
     * midpoint between the end and middle handle.
     */
    public final float getMoveHandleX() {
        float totalCurveParameterT = curve.sampleScaled(
                (curve.p2x + getMiddleCurvePointX()) / 2f,
                (curve.p2y + getMiddleCurvePointY()) / 2f);
        return curve.xAt(totalCurveParameterT);
    }

    public final float getMoveHandleY() {
        float totalCurveParameterT = curve.sampleScaled(
                (curve.p2x + getMiddleCurvePointX()) / 2f,
                (curve.p2y + getMiddleCurvePointY()) / 2f);
        return curve.yAt(totalCurveParameterT);
    }

    /**
     * Hits fall in a square reaching just under 24dp from the target on each axis, not a circle.
     */
    public final boolean isNearTouch(float targetX, float targetY, float tx, float ty) {
        float threshold = 24 * dpUnit;
        return Math.abs(tx - targetX) < threshold && Math.abs(ty - targetY) < threshold;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final float tx = event.getX();
        final float ty = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {

            // For priorities: drag curve points > move curve > clear curve
            TouchTracker.DragListener dragListener = null; // later will be set to one of these

            // Each match overwrites the previous one, so among drag points the middle beats the
            // end and the end beats the start.
            if (isNearTouch(curve.p0x, curve.p0y, tx, ty)) {
                dragListener = new CurveStartListener(this, curve.p0x, curve.p0y);
            }

            if (isNearTouch(curve.p2x, curve.p2y, tx, ty)) {
                dragListener = new CurveControlListener(this, curve.p2x, curve.p2y);
            }

            if (isNearTouch(getMiddleCurvePointX(), getMiddleCurvePointY(), tx, ty)) {
                dragListener = new CurveAnchorListener(this,
                        getMiddleCurvePointX(), getMiddleCurvePointY());
            }

            dragGesture = (dragListener != null) ? new TouchTracker(dragListener) : null;

            if (dragGesture == null) { // only if there are no drag points found near tx,ty track the move gesture
                if (isNearTouch(getMoveHandleX(), getMoveHandleY(), tx, ty)) {
                    // The snapshot gives the move listener the curve as it was at touch-down,
                    // while the live curve changes.
                    var oldCurve = new CubicSolver(this.curve);
                    var moveGestureListener = new CurveMoveListener(this, oldCurve);
                    dragGesture = new TouchTracker(moveGestureListener);

                } else if (!isNearTouch(getClearHandleX(), getClearHandleY(), tx, ty)) {
                    // no gesture are detected near the touch point, the touch event is not consumed
                    return false;
                }
            }
        }


        // Every accepted event reaches the tap tracker, even a close-handle touch with no drag
        // tracker.
        touchTracker.onTouch(action, tx, ty);

        if (dragGesture != null) {
            dragGesture.onTouch(action, tx, ty);
            invalidate();
            // The factory is updated only when the gesture ends, so intermediate drag states are
            // not pushed.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (curveChangeListener != null) {
                    ((app.drawing.controller.shape.guideline.CurveChangeListener) curveChangeListener).factory.curve = new CubicSolver(curve);
                }
            }
        }

        return true;
    }

    /**
     * Invalidates so the stroke color and handle visibility update straight away.
     */
    public void setDuringDrawingEvent(boolean drawingEvent) {
        duringDrawingEvent = drawingEvent;
        invalidate();
    }


    public void setOnCloseClickListener(TapCallback closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void setOnCurveChangeListener(CurveChangeListener curveChangeListener) {
        this.curveChangeListener = curveChangeListener;
    }

    public interface CurveChangeListener {
    }

}
