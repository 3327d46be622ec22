/*
 * Passes every touch event to a TouchGestureHandler whose transforms move the selection's mask
 * through MatrixTransformer. After each event it hands the selection back to the view.
 */
package app.drawing.selection2;

import android.view.MotionEvent;

import app.drawing.selection.PathMask;
import app.drawing.selection.tool.TouchHandler;
import app.gesture.transform.TouchGestureHandler;

import com.dalnono.sketchbook.drawing.selection_tool.SelectionView;

public class SelectionTouchHandler implements TouchHandler {
    public final SelectionView view;
    public final PathMask selection;
    public final TouchGestureHandler gestureHandler;

    public SelectionTouchHandler(SelectionView view, PathMask selection) {
        this.view = view;
        this.selection = selection;
        gestureHandler = new TouchGestureHandler(new MatrixTransformer(selection), 1);
    }

    @Override
    public void onTouch(MotionEvent ev) {
        gestureHandler.onTouchEvent(ev);
        // Runs after every event, whether or not the gesture changed the mask.
        view.setSelection(selection, null);
    }
}
