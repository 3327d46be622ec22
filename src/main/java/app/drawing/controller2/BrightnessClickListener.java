/*
 * Switches the adjustment seekbar to brightness, labelling it and selecting the tool with range
 * argument 256 and the current brightness.
 */
package app.drawing.controller2;

import android.view.View;

import com.drawing.sketch.R;

public final class BrightnessClickListener implements View.OnClickListener {
    public final AdjustmentController controller;

    public BrightnessClickListener(AdjustmentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        AdjustmentController c = controller;
        c.seekbarText.setText(R.string.brightness);
        // Brightness is shifted by 128 before it is passed, so a brightness of 0 becomes 128.
        c.selectTool(view, 256, c.colorFilter.brightness + 128);
    }
}
