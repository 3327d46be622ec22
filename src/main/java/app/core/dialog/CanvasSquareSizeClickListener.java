/*
 * Square-button handler that closes the dialog and returns a square whose side is the smaller
 * default dimension.
 */
package app.core.dialog;

import android.view.View;

public final class CanvasSquareSizeClickListener implements View.OnClickListener {
    public final CanvasSizeDialog dialog;

    public CanvasSquareSizeClickListener(CanvasSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        dialog.dismiss();
        // For example, defaults of 1080x1920 give a 1080x1080 canvas.
        int size = Math.min(dialog.initialWidth, dialog.initialHeight);
        dialog.returnCanvasSize(size, size);
    }
}
