/*
 * Reads the display density once at construction and keeps public speed, start time and last
 * position fields for callers to update.
 */
package app.drawing.util;

import com.dalnono.sketchbook.general.SBApplication;

public class DisplayScale {
    public float speed = 0f;
    public long startTime;
    public float lastX, lastY;
    public final float density;

    public DisplayScale() {
        density = SBApplication.getContext().getResources().getDisplayMetrics().density;
    }
}
