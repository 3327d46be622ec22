package app.drawing.selection;

import android.graphics.Path;

/**
 * Path-based selection mask. inverted=false → path describes the SELECTED
 * (kept) area. inverted=true → the path describes a keep-OUT zone.
 */
public class PathMask {

    /**
     * Boolean ops on this path build the selection; its meaning flips with inverted.
     */
    public final Path mask = new Path();
    /**
     * Reused by applyRectOp and applyOvalOp and overwritten on every call, so callers must never
     * keep a reference to it.
     */
    public final Path scratch = new Path();
    public boolean inverted = false;

    /**
     * Adding a shape always grows the selection: with inverted set, the shape is cut from the
     * keep-out zone instead of joined to it.
     */
    public void applyRect(float l, float t, float r, float b) {
        if (inverted) applyRectOp(l, t, r, b, Path.Op.DIFFERENCE);
        else          applyRectOp(l, t, r, b, Path.Op.UNION);
    }

    public void applyOval(float l, float t, float r, float b) {
        if (inverted) applyOvalOp(l, t, r, b, Path.Op.DIFFERENCE);
        else          applyOvalOp(l, t, r, b, Path.Op.UNION);
    }

    // Clip this mask's shape to canvas bounds (inverting it when inverted) in one pass.
    public void clipToSize(int width, int height, Path out) {
        out.reset();
        out.addRect(0, 0, width, height, Path.Direction.CW);
        out.op(mask, inverted ? Path.Op.DIFFERENCE : Path.Op.INTERSECT);
    }

    public final void applyOvalOp(float l, float t, float r, float b, Path.Op op) {
        scratch.reset();
        scratch.addOval(l, t, r, b, Path.Direction.CW);
        mask.op(scratch, op);
    }

    public final void applyRectOp(float l, float t, float r, float b, Path.Op op) {
        scratch.reset();
        scratch.addRect(l, t, r, b, Path.Direction.CW);
        mask.op(scratch, op);
    }

    /**
     * Only mask and inverted are copied; scratch stays separate.
     */
    public void copyFrom(PathMask other) {
        mask.set(other.mask);
        inverted = other.inverted;
    }
}
