/*
 * Writes each color the picker reports into the given stop's steps field, which holds that stop's
 * color.
 */
package app.drawing.gradient;

import app.color.picker.ColorCallback;
import app.paint.shader.PaintParams;

public final class NodeColorListener implements ColorCallback {
    public final PaintParams node;

    public NodeColorListener(PaintParams node) {
        this.node = node;
    }

    @Override
    public final void onColorSelected(int color) {
        node.steps = color;
    }
}
