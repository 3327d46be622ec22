package app.drawing.gradient;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final GradientEditor editor;

    public CancelClickListener(GradientEditor editor) {
        this.editor = editor;
    }

    /**
     * Dismisses with false, the counterpart of DoneClickListener's true.
     */
    @Override
    public final void onClick(View v) {
        this.editor.dismiss(false);
    }
}
