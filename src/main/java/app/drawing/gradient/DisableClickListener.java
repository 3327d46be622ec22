/*
 * Closes the gradient editor by calling dismiss(false) when the view is clicked.
 */
package app.drawing.gradient;

import android.view.View;

public final class DisableClickListener implements View.OnClickListener {
    public final GradientEditor editor;

    public DisableClickListener(GradientEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        this.editor.dismiss(false);
    }
}
