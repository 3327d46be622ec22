/*
 * Hue button: labels the seekbar and selects it with max 360, shifting the stored hue of -180..180
 * by 180, so -30 becomes progress 150.
 */
package app.drawing.controller2;

import android.view.View;

import com.drawing.sketch.R;

public final class HueButtonListener implements View.OnClickListener {
    public final AdjustmentController controller;

    public HueButtonListener(AdjustmentController adjustmentController) {
        this.controller = adjustmentController;
    }

    @Override
    public final void onClick(View v) {
        AdjustmentController controller = this.controller;
        controller.seekbarText.setText(R.string.hue);
        controller.selectTool(v, 360, controller.colorFilter.hue + 180);
    }
}
