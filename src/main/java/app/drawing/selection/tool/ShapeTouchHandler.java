/*
 * Builds rectangle or oval selections by dragging. ACTION_DOWN records the start corner, each move
 * previews the shape on tempMask, a fresh copy of mask, and a lift or a second pointer after 500
 * ms applies it to mask itself. Other events end the gesture and redisplay the committed mask.
 * applyShape picks the path operation from shapeKind and shapeMode, and throws on any other value.
 */
package app.drawing.selection.tool;

import android.graphics.Path;
import android.view.MotionEvent;

import app.drawing.selection.PathMask;

import com.dalnono.sketchbook.drawing.selection_tool.SelectionView;

public class ShapeTouchHandler implements TouchHandler {

    public final SelectionView view;
    public final PathMask mask;
    public final PathMask tempMask = new PathMask();
    public final int shapeKind; // 0 rectangle, 1 oval
    public final int shapeMode; // 0 replace, 1 add, 2 subtract
    /**
     * Reused for every move; it stays empty except in subtract mode, where it carries the shape
     * outline to the view.
     */
    public final Path path = new Path();

    public float startX, startY;
    public boolean idle = true;
    public long downTime;


    public ShapeTouchHandler(SelectionView view, PathMask mask, int shapeMode, int shapeKind) {
        this.view = view;
        this.mask = mask;
        this.shapeMode = shapeMode;
        this.shapeKind = shapeKind;
    }

    @Override
    public void onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            startX = x;
            startY = y;
            idle = false;
        } else if (idle) {
            return;
        } else if (action == MotionEvent.ACTION_MOVE) {
            tempMask.copyFrom(mask);
            // Min and max normalise a drag in any direction; dragging from (50,80) to (10,20)
            // gives left 10, top 20, right 50, bottom 80.
            float l = Math.min(startX, x), t = Math.min(startY, y);
            float r = Math.max(startX, x), b = Math.max(startY, y);
            applyShape(tempMask, l, t, r, b);

            path.reset();
            if (shapeMode == 2) {
                if (shapeKind == 0) path.addRect(l, t, r, b, Path.Direction.CW);
                else if (shapeKind == 1) path.addOval(l, t, r, b, Path.Direction.CW);
                else throw new RuntimeException();
            }
            view.setSelection(tempMask, path);

        } else {
            // A second finger placed after 500 ms commits; any other event drops the shape.
            boolean upEvent = action == MotionEvent.ACTION_UP;
            // downTime is set on ACTION_DOWN, so a second finger within the first 500 ms cancels
            // rather than commits.
            boolean lateSecondPointer = System.currentTimeMillis() - downTime > 500 && action == MotionEvent.ACTION_POINTER_DOWN;
            boolean commit = upEvent || lateSecondPointer;

            if (commit) {
                float l = Math.min(startX, x), t = Math.min(startY, y);
                float r = Math.max(startX, x), b = Math.max(startY, y);
                applyShape(mask, l, t, r, b);
                view.setSelection(mask, null);
                idle = true;
            } else {
                idle = true;
                view.setSelection(mask, null);
            }
        }
    }

    public final void applyShape(PathMask mask, float l, float t, float r, float b) {
        if (shapeKind == 0) {
            switch (shapeMode) {
                case 0:
                    // Replace clears the mask and its inversion first, so applyRect then takes its
                    // union branch.
                    mask.inverted = false;
                    mask.mask.reset();
                    mask.applyRect(l, t, r, b);
                    break;

                case 1:
                    // applyRect already chooses DIFFERENCE for an inverted mask, shrinking the
                    // keep-out zone, which grows the kept area.
                    mask.applyRect(l, t, r, b);
                    break;

                case 2:
                    // Subtract reverses add: an inverted mask grows its keep-out zone, a plain one
                    // loses the shape.
                    if (mask.inverted) mask.applyRectOp(l, t, r, b, Path.Op.UNION);
                    else mask.applyRectOp(l, t, r, b, Path.Op.DIFFERENCE);
                    break;
                default:
                    throw new RuntimeException();
            }
        } else if (shapeKind == 1) {
            switch (shapeMode) {
                case 0:
                    mask.inverted = false;
                    mask.mask.reset();
                    mask.applyOval(l, t, r, b);
                    break;

                case 1:
                    mask.applyOval(l, t, r, b);
                    break;

                case 2:
                    if (mask.inverted) mask.applyOvalOp(l, t, r, b, Path.Op.UNION);
                    else mask.applyOvalOp(l, t, r, b, Path.Op.DIFFERENCE);
                    break;
                default:
                    throw new RuntimeException();
            }
        } else throw new RuntimeException();
    }
}
