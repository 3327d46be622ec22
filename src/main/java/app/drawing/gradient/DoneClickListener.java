package app.drawing.gradient;

import android.view.View;

public final class DoneClickListener implements View.OnClickListener {
    public final GradientEditor editor;

    public DoneClickListener(GradientEditor editor) {
        this.editor = editor;
    }

    /**
     * Dismisses with true. CancelClickListener passes false.
     */
    @Override
    public final void onClick(View v) {
        this.editor.dismiss(true);
    }
}
