/*
 * Switches the adjustment seekbar to saturation. It labels the seekbar and selects the tool with
 * argument 200 and the current saturation, passed without any offset.
 */
package app.drawing.controller2;

import android.view.View;

import com.drawing.sketch.R;

public final class SaturationClickListener implements View.OnClickListener {
    public final AdjustmentController controller;

    public SaturationClickListener(AdjustmentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        AdjustmentController c = controller;
        c.seekbarText.setText(R.string.saturation);
        c.selectTool(view, 200, c.colorFilter.saturation);
    }
}
