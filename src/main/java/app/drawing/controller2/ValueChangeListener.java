/*
 * Seek-bar callback that ignores the progress value it receives and calls applyAdjustment on every
 * change, so the preview follows the slider.
 */
package app.drawing.controller2;

import app.ui.binding.SeekBarListener;

public final class ValueChangeListener implements SeekBarListener.ProgressCallback {
    public final AdjustmentController tool;

    public ValueChangeListener(AdjustmentController adjustmentController) {
        this.tool = adjustmentController;
    }

    @Override
    public final void onProgress(int i) {
        this.tool.applyAdjustment();
    }
}
