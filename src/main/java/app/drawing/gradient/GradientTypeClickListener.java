/*
 * Sets the editor's gradient type from the clicked view's id, then refreshes the type buttons, the
 * gradient and the color button. An unrecognised id leaves the type as it was but still runs every
 * refresh.
 */
package app.drawing.gradient;

import android.view.View;

import com.drawing.sketch.R;

public final class GradientTypeClickListener implements View.OnClickListener {
    public final GradientEditor editor;

    public GradientTypeClickListener(GradientEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        GradientEditor editor = this.editor;
        int id = v.getId();
        if (id == R.id.no_gradient) {
            editor.type = GradientEditor.GradientType.noGradient;
        } else if (id == R.id.linear_gradient) {
            editor.type = GradientEditor.GradientType.linearGradient;
        } else if (id == R.id.radial_gradient) {
            editor.type = GradientEditor.GradientType.radialGradient;
        }

        editor.updateTypeButtons();
        editor.applyGradient();
        editor.updateColorButton();
    }
}
