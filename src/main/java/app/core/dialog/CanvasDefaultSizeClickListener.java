package app.core.dialog;

import android.view.View;

public final class CanvasDefaultSizeClickListener implements View.OnClickListener {
    public final CanvasSizeDialog dialog;

    public CanvasDefaultSizeClickListener(CanvasSizeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns the default size read in onCreate, ignoring whatever is typed in the fields.
     */
    @Override
    public final void onClick(View it) {
        dialog.dismiss();
        dialog.returnCanvasSize(dialog.initialWidth, dialog.initialHeight);
    }
}
