/*
 * Switches the adjustment slider to temperature. It sets the label and opens a 256-step range at
 * the current tint plus 128, so a tint of 0 starts at position 128.
 */
package app.drawing.controller2;

import android.view.View;

import com.drawing.sketch.R;

public final class TemperatureClickListener implements View.OnClickListener {
    public final AdjustmentController tool;

    public TemperatureClickListener(AdjustmentController adjustmentController) {
        this.tool = adjustmentController;
    }

    @Override
    public final void onClick(View view) {
        AdjustmentController adjustmentController = this.tool;
        adjustmentController.seekbarText.setText(R.string.temperature);
        adjustmentController.selectTool(view, 256, adjustmentController.colorFilter.tint + 128);
    }
}
