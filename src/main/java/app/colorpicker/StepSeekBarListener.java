/*
 * Bridges seek bar progress to the step controller: each reported progress resends the stamp color
 * and refreshes the label; the progress value itself is not read.
 */
package app.colorpicker;

import app.ui.binding.SeekBarListener;

public final class StepSeekBarListener implements SeekBarListener.ProgressCallback {
    public final StepController controller;

    public StepSeekBarListener(StepController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgress(int progress) {
        controller.applyStampColor();
        controller.updateStepLabel();
    }
}
