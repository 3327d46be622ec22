/*
 * Moves the adjustment seek bar back one step and then calls applyAdjustment so the preview
 * follows. At the bar's minimum, Android keeps the progress where it is.
 */
package app.drawing.controller2;

import android.view.View;

public final class DecrementClickListener2 implements View.OnClickListener {
    public final AdjustmentController tool;

    public DecrementClickListener2(AdjustmentController adjustmentController) {
        this.tool = adjustmentController;
    }

    @Override
    public final void onClick(View view) {
        AdjustmentController adjustmentController = this.tool;
        adjustmentController.seekbar.incrementProgressBy(-1);
        adjustmentController.applyAdjustment();
    }
}
