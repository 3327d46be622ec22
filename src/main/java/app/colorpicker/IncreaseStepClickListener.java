/*
 * Plus button of the step panel: raises the seek bar one unit (0.1 step), then resends the stamp
 * color and refreshes the label.
 */
package app.colorpicker;

import android.view.View;

public final class IncreaseStepClickListener implements View.OnClickListener {
    public final StepController controller;

    public IncreaseStepClickListener(StepController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.seekBar.incrementProgressBy(1);
        controller.applyStampColor();
        controller.updateStepLabel();
    }
}
