/*
 * Builds a freehand lasso selection from touch events. ACTION_DOWN starts a new path, each move
 * extends it and previews the result on tempMask, a copy of the committed mask, and lifting the
 * finger or a second pointer after 500 ms closes the path and merges it into mask. Any other event
 * ends the stroke and shows the committed mask unchanged.
 */
package app.drawing.selection.tool;

import android.graphics.Path;
import android.view.MotionEvent;

import app.drawing.selection.PathMask;

import com.dalnono.sketchbook.drawing.selection_tool.SelectionView;

public class FreehandTouchHandler implements TouchHandler {

    public final SelectionView view;
    public final PathMask mask, tempMask = new PathMask();
    public final int mode; // 0 replace, 1 add, 2 subtract

    public Path path;
    public float lastX, lastY;
    public boolean idle = true;
    public long downTime;


    public FreehandTouchHandler(SelectionView view, PathMask mask, int mode) {
        this.view = view;
        this.mask = mask;
        this.mode = mode;
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            path = new Path();
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
            idle = false;
        } else if (idle) {
            return;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Each curve uses the previous point as control and the midpoint as end, smoothing the
            // stroke; going from (0,0) to (10,4) the curve ends at (5,2).
            path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;

            // The preview restarts from the committed mask on every move, so earlier previews
            // never accumulate.
            tempMask.copyFrom(mask);
            applyPath(tempMask, true);
            return;
        } else {
            // A second finger placed after 500 ms commits; any other event drops the stroke.
            boolean upEvent = action == MotionEvent.ACTION_UP;
            boolean lateSecondPointer = System.currentTimeMillis() - downTime > 500 && action == MotionEvent.ACTION_POINTER_DOWN;
            boolean commit = upEvent || lateSecondPointer;

            if (commit) {
                // Finishes at the actual lift point before closing back to the start.
                path.quadTo(lastX, lastY, x, y);
                path.close();
                applyPath(mask, false);
                path = null;
                idle = true;
            } else {
                idle = true;
                view.setSelection(mask, null);
            }
        }
    }

    public final void applyPath(PathMask mask, boolean live) {
        switch (mode) {
            case 0:
                mask.inverted = false;
                mask.mask.reset();
                if (mask.inverted) mask.mask.op(path, Path.Op.DIFFERENCE);
                else mask.mask.op(path, Path.Op.UNION);
                break;

            case 1:
                // When inverted the path marks excluded area, so adding means cutting the stroke
                // out of the keep-out zone; subtract flips the operations the same way.
                if (mask.inverted) mask.mask.op(path, Path.Op.DIFFERENCE);
                else mask.mask.op(path, Path.Op.UNION);
                break;

            case 2:
                if (mask.inverted) mask.mask.op(path, Path.Op.UNION);
                else mask.mask.op(path, Path.Op.DIFFERENCE);
                break;
            default:
                throw new RuntimeException();
        }

        // Only a live subtract preview passes the stroke itself to the view.
        Path previewPath = live && mode == 2 ? path : null;
        view.setSelection(mask, previewPath);
    }
}
