/*
 * Holds a BrushManager and a Bitmap in final fields so both can travel as one value.
 */
package app.drawing.render;

import android.graphics.Bitmap;

import app.brush.BrushManager;

public class ToolBitmapPair {
    public final BrushManager tool;
    public final Bitmap bitmap;

    public ToolBitmapPair(BrushManager tool, Bitmap bitmap) {
        this.tool = tool;
        this.bitmap = bitmap;
    }
}
