/*
 * Switches the adjustment slider to contrast. It sets the label and opens a 256-step range at the
 * current contrast plus 128, so a contrast of 0 starts at position 128 and -128 at 0.
 */
package app.drawing.controller2;

import android.view.View;

import com.drawing.sketch.R;

public final class ContrastClickListener implements View.OnClickListener {
    public final AdjustmentController tool;

    public ContrastClickListener(AdjustmentController adjustmentController) {
        this.tool = adjustmentController;
    }

    @Override
    public final void onClick(View view) {
        AdjustmentController adjustmentController = this.tool;
        adjustmentController.seekbarText.setText(R.string.contrast);
        adjustmentController.selectTool(view, 256, adjustmentController.colorFilter.contrast + 128);
    }
}
