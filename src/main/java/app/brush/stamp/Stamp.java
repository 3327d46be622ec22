package app.brush.stamp;

import android.graphics.Canvas;

/**
 * Strategy interface for defining the visual "ink dab" of a brush.
 * This abstracts whether we are drawing a primitive circle, a custom bitmap tip,
 * or a complex mixed-color dab.
 */
public interface Stamp {
    /**
     * Draws the stamp to the canvas at a specific coordinate.
     *
     * @param canvas The canvas to draw on.
     * @param x      The path X coordinate.
     * @param y      The path Y coordinate.
     * @param alpha  The flow or opacity (0.0 to 1.0).
     */
    void draw(Canvas canvas, float x, float y, float alpha);

    /**
     * Called at the start of a stroke.
     * Useful for initializing state (like ColorCyclers) at the start of the segment.
     */
    void startAt(float x, float y);

}
