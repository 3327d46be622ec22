/*
 * Click handler that closes the adjustment controller it was built with, passing null to close,
 * each time its view is tapped.
 */
package app.drawing.controller2;

import android.view.View;

public final class AdjustmentCloseClickListener implements View.OnClickListener {
    public final AdjustmentController controller;

    public AdjustmentCloseClickListener(AdjustmentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.close(null);
    }
}
