/*
 * Single callback through which selection tools and their wrappers receive motion events.
 */
package app.drawing.selection.tool;

import android.view.MotionEvent;

public interface TouchHandler {
    void onTouch(MotionEvent event);
}
