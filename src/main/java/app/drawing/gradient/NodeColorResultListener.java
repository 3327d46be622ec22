/*
 * When the picker returns, redraws the node strip, reapplies the gradient and updates the color
 * button whatever the result code is. The stop's color is written by NodeColorListener, not here.
 */
package app.drawing.gradient;

import android.content.Intent;

import app.drawing.ui.BaseDrawingActivity;

public final class NodeColorResultListener implements BaseDrawingActivity.ActivityResultListener {
    public final GradientEditor editor;

    public NodeColorResultListener(GradientEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onResult(int code, Intent data) {
        GradientEditor editor = this.editor;
        editor.nodesView.invalidate();
        editor.applyGradient();
        editor.updateColorButton();
    }
}
