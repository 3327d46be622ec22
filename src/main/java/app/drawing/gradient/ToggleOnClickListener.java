/*
 * Closes the gradient editor by calling dismiss(true) when the view is clicked.
 */
package app.drawing.gradient;

import android.view.View;

public final class ToggleOnClickListener implements View.OnClickListener {
    public final GradientEditor editor;

    public ToggleOnClickListener(GradientEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        this.editor.dismiss(true);
    }
}
