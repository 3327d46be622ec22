package app.view.listener;

import android.view.MotionEvent;

/**
 * Keeps track of start of drag to help convert raw {@link MotionEvent} to vector of translation.
 */
public class TouchTracker {

    public final DragListener listener;
    public float startX;
    public float startY;
    public boolean cancelled;

    /**
     * Constructor with a custom drag listener.
     */
    public TouchTracker(DragListener listener) {
        this.listener = listener;
    }

    /**
     * Constructor for points drag.
     */
    public TouchTracker(float[]... points) {
        listener = new PointSetDragger(points);
    }

    /**
     * Single point drag.
     */
    public TouchTracker(float[] points) {
        listener = new PointSetDragger(new float[][]{points});
    }

    /**
     * Call this on touch.
     */
    public void onTouch(float action, float x, float y) {
        // The action arrives as a float and is compared against MotionEvent's int constants.
        // ACTION_DOWN resets the start point and re-enables drags.
        if (action == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
            cancelled = false;
            return;
        }

        // Once a cancel or second pointer has been seen, every event up to the next ACTION_DOWN is
        // dropped.
        if (cancelled) {
            return;
        }

        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_DOWN) {
            cancelled = true;
            return;
        }

        // Every other action, ACTION_UP included, reports the total offset from the down position.
        float dragX = x - startX;
        float dragY = y - startY;
        listener.onDrag(dragX, dragY);
    }

    public interface DragListener {
        /**
         * Calls with new {@code dragX, dragY} relative to the start of drag.
         */
        void onDrag(float dragX, float dragY);
    }

    /**
     * Drag listener which tracks multiple points.
     */
    public static class PointSetDragger implements DragListener {
        /**
         * The arrays in original are the caller's and are written in place. start holds a copy
         * of their starting x,y values, and each point needs at least two entries.
         */
        public final float[][] original;
        public final float[][] start;

        /**
         * @param original collection of x,y values of some points
         */
        public PointSetDragger(float[][] original) {
            this.original = original;
            start = new float[original.length][2];
            for (int i = 0; i < start.length; i++) {
                start[i][0] = original[i][0];
                start[i][1] = original[i][1];
            }
        }

        @Override
        public void onDrag(float dragX, float dragY) {
            for (int i = 0; i < original.length; i++) {
                original[i][0] = start[i][0] + dragX;
                original[i][1] = start[i][1] + dragY;
            }
        }
    }
}
