/*
 * Shows an editable straight line over a drawing. Two raw points are moved by touch, and every
 * read of the line passes through a snapping step that turns near-horizontal, near-vertical and
 * near-45° lines into exact ones. On ACTION_DOWN, onTouchEvent chooses which point arrays a drag
 * tracker gets, and each accepted event invalidates the view so onDraw redraws the snapped line
 * and its four handles. At the end of a gesture, notifyLineChanged copies the snapped coordinates
 * into the listener's segment factory. The raw points are never snapped in place, so snapping is
 * recomputed for every draw and hit test. During a drawing event the line changes colour and the
 * handles are hidden.
 */
package com.dalnono.sketchbook.drawing.views.shapes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.drawing.controller.shape.guideline.LineChangeListener;
import app.drawing.gesture.TouchTracker;
import app.drawing.path.segment.LineSegmentFactory;
import app.view.listener.LineTapListener;
import app.view.listener.TapCallback;

import com.drawing.sketch.R;

public class LineView extends View {

    /**
     * Raw, unsnapped {x, y} points. The arrays themselves are handed to the drag tracker in
     * onTouchEvent, so they must stay the same objects. The snapped points come from the
     * getRounded methods.
     */
    public final float[] startPoint = new float[2];
    public final float[] endPoint = new float[2];

    /**
     * Pixel size of the one_dp dimension. Handle sizes and the touch box are multiples of it.
     */
    public final float oneDp;

    public final Paint strokePaint;
    public final Drawable closeIcon;
    public final Drawable dragHandleIcon;
    public final Drawable moveIcon;
    public final Drawable circleBackground;

    public final int strokeColor;
    public final int drawingStrokeColor;

    /**
     * Makes onSizeChanged set the default line only once, so later resizes keep the line the user
     * has placed.
     */
    public boolean sizeInitialized = false;

    /**
     * When true, onDraw uses drawingStrokeColor and skips the handles. It is set through
     * setDuringDrawingEvent, which also redraws.
     */
    public boolean duringDrawingEvent;

    /**
     * Drag tracker for the current gesture, cleared or replaced on every ACTION_DOWN. Null means
     * the touch moves no point.
     */
    public app.view.listener.TouchTracker touchHandler;
    /**
     * Gets every accepted touch event before touchHandler does, whether or not a point is being
     * dragged.
     */
    public final TouchTracker gestureDetector = new TouchTracker(new LineTapListener(this));

    public static final int DEFAULT_VALUE = 0;
    public TapCallback closeClickListener;
    public OnLineChangeListener lineChangeListener;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_VALUE);
        Resources resources = getResources();
        Resources.Theme theme = getContext().getTheme();

        oneDp = resources.getDimension(R.dimen.one_dp);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(resources.getDimension(R.dimen.shape_stroke_width));

        drawingStrokeColor = resources.getColor(R.color.shape_stroke_color_during_drawing_event, theme);
        strokeColor = resources.getColor(R.color.shape_stroke_color, theme);

        int iconColor = resources.getColor(R.color.iconColor, null);
        closeIcon = resources.getDrawable(R.drawable.round_clear_24, theme);
        closeIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        dragHandleIcon = resources.getDrawable(R.drawable.round_drag_handle_24, theme);
        dragHandleIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        moveIcon = resources.getDrawable(R.drawable.round_open_with_24, theme);
        moveIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        circleBackground = resources.getDrawable(R.drawable.background_circle_with_shadow, theme);
    }

    /**
     * Snapped start x. Near-vertical lines use the mean x of both points. Near-45° lines are
     * rebuilt around the midpoint with equal x and y extent, that extent being the mean of |dx|
     * and |dy|. For example, start (0,0) and end (100,98) give slope 0.98, extent 99 and centre x
     * 50, so x0 = 0.5 and x1 = 99.5. Any other line, near-horizontal ones included, keeps its raw
     * x.
     */
    private float getRoundedX0() {
        if (isVertical()) {
            return (this.startPoint[0] + this.endPoint[0]) / 2f;
        } else if (isDiagonal()){
            float line45DegLengthApproximation = (Math.abs(this.endPoint[1] - this.startPoint[1]) +
                    Math.abs(this.endPoint[0] - this.startPoint[0])) / 2f;
            float centerOfPoints = (this.startPoint[0] + this.endPoint[0]) / 2f;

            // Keeps the snapped start on the same side of the centre as the raw start, so the line
            // keeps its direction.
            if (this.startPoint[0] < this.endPoint[0]) {
                return centerOfPoints - line45DegLengthApproximation / 2f;
            } else {
                return centerOfPoints + line45DegLengthApproximation / 2f;
            }
        } else {
            return this.startPoint[0];
        }
    }

    /**
     * Same scheme as getRoundedX0, applied to y, with the horizontal test in place of the vertical
     * one. In the example above, centre y is 49, so y0 = -0.5 and y1 = 98.5, a true 45° line.
     */
    private float getRoundedY0() {
        if (isHorizontal()) {
            return (this.startPoint[1] + this.endPoint[1]) / 2f;
        } else if (isDiagonal()){
            float line45DegLengthApproximation = (Math.abs(this.endPoint[1] - this.startPoint[1]) +
                    Math.abs(this.endPoint[0] - this.startPoint[0])) / 2f;
            float centerOfPoints = (this.startPoint[1] + this.endPoint[1]) / 2f;

            if (this.startPoint[1] < this.endPoint[1]) {
                return centerOfPoints - line45DegLengthApproximation / 2f;
            } else {
                return centerOfPoints + line45DegLengthApproximation / 2f;
            }
        } else  {
            return this.startPoint[1];
        }
    }

    /**
     * Mirror of getRoundedX0 for the end point: the diagonal offset is added where the start's
     * offset is subtracted.
     */
    private float getRoundedX1() {
        if (isVertical()) {
            return (this.startPoint[0] + this.endPoint[0]) / 2f;
        } else if (isDiagonal()){
            float line45DegLengthApproximation = (Math.abs(this.endPoint[1] - this.startPoint[1]) +
                    Math.abs(this.endPoint[0] - this.startPoint[0])) / 2f;
            float centerOfPoints = (this.startPoint[0] + this.endPoint[0]) / 2f;

            if (this.startPoint[0] < this.endPoint[0]) {
                return centerOfPoints + line45DegLengthApproximation / 2f;
            } else {
                return centerOfPoints - line45DegLengthApproximation / 2f;
            }
        } else {
            return this.endPoint[0];
        }
    }

    /**
     * Mirror of getRoundedY0 for the end point.
     */
    private float getRoundedY1() {
        if (isHorizontal()) {
            return (this.startPoint[1] + this.endPoint[1]) / 2f;
        } else if (isDiagonal()){
            float line45DegLengthApproximation = (Math.abs(this.endPoint[1] - this.startPoint[1]) +
                    Math.abs(this.endPoint[0] - this.startPoint[0])) / 2f;
            float centerOfPoints = (this.startPoint[1] + this.endPoint[1]) / 2f;

            if (this.startPoint[1] < this.endPoint[1]) {
                return centerOfPoints + line45DegLengthApproximation / 2f;
            } else {
                return centerOfPoints - line45DegLengthApproximation / 2f;
            }
        } else  {
            return this.endPoint[1];
        }
    }

    // Point one third of the way from the rounded start to the rounded end
    public final float getOneThirdX() {
        // The fraction is 0.33, not an exact third. The close handle is drawn and hit-tested at
        // this point.
        return (getRoundedX1() - getRoundedX0()) * 0.33f + getRoundedX0();
    }

    public final float getOneThirdY() {
        return (getRoundedY1() - getRoundedY0()) * 0.33f + getRoundedY0();
    }

    // Point two thirds of the way from the rounded start to the rounded end
    public final float getTwoThirdsX() {
        // The fraction is 0.66. The move handle is drawn and hit-tested at this point.
        return (getRoundedX1() - getRoundedX0()) * 0.66f + getRoundedX0();
    }

    public final float getTwoThirdsY() {
        return (getRoundedY1() - getRoundedY0()) * 0.66f + getRoundedY0();
    }

    /**
     * Rise over run of the raw points. Equal x with different y gives ±Infinity, which isVertical
     * accepts. Identical points give 0/0 = NaN, which fails all three tests below, so the raw
     * points are used unchanged.
     */
    public final float getSlope() {
        return (this.endPoint[1] - this.startPoint[1]) / (this.endPoint[0] - this.startPoint[0]);
    }

    public final boolean isHorizontal() {
        // Below 0.05 counts as horizontal, which is about 1 px of rise per 20 px of run.
        return Math.abs(getSlope()) < 0.050f;
    }

    public final boolean isVertical() {
        // Above 20 counts as vertical, the reciprocal of the horizontal threshold.
        return Math.abs(getSlope()) > 20f;
    }

    public final boolean isDiagonal() {
        float slope = getSlope();
        // The window runs from 0.95 to its reciprocal, so the tolerance is the same whichever axis
        // is longer. Both rising and falling 45° lines match.
        return Math.abs(slope) > 0.95f && Math.abs(slope) < 1.0526315789f;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes from before layout are ignored. For example, w = 1000 and h = 500 place the
        // line from (200, 250) to (800, 250).
        if (!sizeInitialized && w != 0 && h != 0) {
            // Init positions
            startPoint[0] = w * 0.2f;
            startPoint[1] = h * 0.5f;
            endPoint[0] = w * 0.8f;
            endPoint[1] = h * 0.5f;

            // Publishes the default line, so a listener already set holds what is drawn before any
            // touch.
            notifyLineChanged();
            sizeInitialized = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The colour is set on every draw because one Paint serves both states.
        if (duringDrawingEvent) {
            this.strokePaint.setColor(drawingStrokeColor);
        } else {
            this.strokePaint.setColor(strokeColor);
        }
        canvas.drawLine(getRoundedX0(), getRoundedY0(), 
                getRoundedX1(), getRoundedY1(), 
                this.strokePaint);

        if (duringDrawingEvent) {
            return;
        }

        // Handle positions match the hit areas in onTouchEvent: close at one third, drag handles
        // at the snapped ends, and move at two thirds.
        drawHandle(canvas, closeIcon, getOneThirdX(), getOneThirdY());

        drawHandle(canvas, dragHandleIcon, getRoundedX0(), getRoundedY0());

        drawHandle(canvas, dragHandleIcon, getRoundedX1(), getRoundedY1());

        drawHandle(canvas, moveIcon, getTwoThirdsX(), getTwoThirdsY());
    }

    /**
     * Draws a 36 dp square background and then a 24 dp icon on top of it, both centred on (x, y).
     */
    public final void drawHandle(Canvas canvas, Drawable icon, float x, float y) {
        this.circleBackground.setBounds((int) (x - oneDp * 18), (int) (y - oneDp * 18),
                (int) (x + oneDp * 18), (int) (y + oneDp * 18));
        this.circleBackground.draw(canvas);
        icon.setBounds((int) (x - oneDp * 12), (int) (y - oneDp * 12),
                (int) (x + oneDp * 12), (int) (y + oneDp * 12));
        icon.draw(canvas);
    }

    /**
     * Square hit box 48 dp wide around the target. Points exactly on its edge do not count,
     * because both comparisons are strict.
     */
    public final boolean isTouching(float targetX, float targetY, float x, float y) {
        float displacement = 24 * oneDp;
        return Math.abs(x - targetX) < displacement && Math.abs(y - targetY) < displacement;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        // Only ACTION_DOWN decides what the gesture does; later events reuse that choice.
        if (action == MotionEvent.ACTION_DOWN) {
            touchHandler = null;

            float[] targetPoint = null;

            // The start point is tested first, so on a line short enough for the handles to
            // overlap, the start wins. Hit tests use snapped positions, but the tracker gets the
            // raw array.
            if (isTouching(getRoundedX0(), getRoundedY0(), x, y)) {
                targetPoint = this.startPoint;
            } else if (isTouching(getRoundedX1(), getRoundedY1(), x, y)) {
                targetPoint = this.endPoint;
            }

            if (targetPoint != null) {
                touchHandler = new app.view.listener.TouchTracker(targetPoint);
            } else if (isTouching(getTwoThirdsX(), getTwoThirdsY(), x, y)) {
                // The move handle gets both arrays so the whole line shifts together.
                touchHandler = new app.view.listener.TouchTracker(this.startPoint, this.endPoint);
            } else if (!isTouching(getOneThirdX(), getOneThirdY(), x, y)) {
                return false;
            }
        }

        gestureDetector.onTouch(action, x, y);
        if (touchHandler != null) {
            touchHandler.onTouch(action, x, y);
            // Redraws on every event of a drag, so the snapping shows while the finger moves.
            invalidate();

            // Publish the final line once the gesture ends.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The listener is updated only here and in onSizeChanged, not during moves.
                notifyLineChanged();
            }
        }

        return true;
    }

    /**
     * Returns new arrays holding the snapped start and end, so callers cannot change the view's
     * points through them.
     */
    public float[][] getLine() {
        return new float[][] {
                new float[] {getRoundedX0(), getRoundedY0()},
                new float[] {getRoundedX1(), getRoundedY1()}
        };
    }

    public void setDuringDrawingEvent(boolean duringDrawingEvent) {
        this.duringDrawingEvent = duringDrawingEvent;
        invalidate();
    }

    /**
     * Writes snapped, not raw, coordinates into the listener's factory. The listener must be a
     * LineChangeListener because it is cast without a check. With no listener, nothing happens.
     */
    public final void notifyLineChanged() {
        OnLineChangeListener listener = this.lineChangeListener;
        if (listener != null) {
            float roundedX0 = getRoundedX0();
            float roundedY0 = getRoundedY0();
            float roundedX1 = getRoundedX1();
            float roundedY1 = getRoundedY1();
            LineSegmentFactory line = ((LineChangeListener) listener).factory;
            line.startX = roundedX0;
            line.startY = roundedY0;
            line.endX = roundedX1;
            line.endY = roundedY1;
        }
    }

    public void setOnLineChangeListener(OnLineChangeListener listener) {
        this.lineChangeListener = listener;
    }

    /**
     * Marker interface with no methods; notifyLineChanged reaches the factory through a cast
     * instead.
     */
    public interface OnLineChangeListener {}

    public void setOnCloseClickListener(TapCallback listener) {
        this.closeClickListener = listener;
    }


}
