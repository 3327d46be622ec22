/*
 * Draws content through a Painter and turns touches into content coordinates before passing them
 * on. When a TransformMapper is set, each event is mapped through the inverse of its matrix and
 * handed to the gesture handler. The touch listener is then notified after every event.
 */
package com.dalnono.sketchbook.drawing.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.gesture.transform.TouchGestureHandler;
import app.gesture.transform.TransformMapper;
import canvas.painter.Painter;

public class TransformationHandlerView extends View {

    public Painter painter;
    public TransformMapper transformer;
    public TouchListener touchListener;
    public TouchGestureHandler eventHandler;

    public TransformationHandlerView(Context c, AttributeSet attributeSet) {
        super(c, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (painter != null) painter.draw(canvas);
    }

    public void setPainter(Painter p) {
        painter = p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (transformer != null) {
            TransformMapper m = transformer;
            var matrix = m.matrix;
            // The mapper's own matrix object is reused, so it is cleared before the inverse is
            // applied, and event.transform rewrites the event's coordinates in place.
            matrix.reset();
            m.applyInverseTo(matrix);
            event.transform(matrix);
        }
        // A null eventHandler means the content cannot be moved by touch; touchListener must be set.
        if (eventHandler != null) eventHandler.onTouchEvent(event);
        touchListener.onTransformed();
        // Every event is consumed, whether or not a handler or transformer is set.
        return true;
    }

    public void setTransformer(TransformMapper t) {
        transformer = t;
    }

    public void setTouchListener(TouchListener mtListener) {
        touchListener = mtListener;
    }

    public interface TouchListener {
        void onTransformed();
    }
}
