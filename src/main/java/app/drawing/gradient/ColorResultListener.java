/*
 * Applies the color returned by the picker: it becomes the solid color in no-gradient mode, or the
 * selected stop's color otherwise. Then it reapplies the gradient and refreshes the color button.
 */
package app.drawing.gradient;

import android.app.Activity;
import android.content.Intent;

import app.drawing.ui.BaseDrawingActivity;

public final class ColorResultListener implements BaseDrawingActivity.ActivityResultListener {
    public final GradientEditor editor;

    public ColorResultListener(GradientEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        GradientEditor editor = this.editor;
        // Any code other than RESULT_OK leaves the editor unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // If the extra is missing, getIntExtra returns -1, which is opaque white.
            int color = data.getIntExtra("selected_color", -1);
            if (editor.type == GradientEditor.GradientType.noGradient) {
                editor.solidColor = color;
            } else {
                // A stop's steps field holds its color, and the node strip is redrawn to show it.
                editor.selectedStop.steps = color;
                editor.nodesView.invalidate();
            }
            editor.applyGradient();
            editor.updateColorButton();
        }


    }
}
