/*
 * Done button handler: a tap calls commit on the adjustment controller, which then pushes, runs or
 * closes as commit decides.
 */
package app.drawing.controller2;

import android.view.View;

public final class DoneListener implements View.OnClickListener {
    public final AdjustmentController controller;

    public DoneListener(AdjustmentController adjustmentController) {
        this.controller = adjustmentController;
    }

    @Override
    public final void onClick(View view) {
        this.controller.commit();
    }
}
