/*
 * Steps the adjustment seekbar forward by one, then applies the adjustment, so the increment and
 * its effect happen on the same tap.
 */
package app.drawing.controller2;

import android.view.View;

public final class IncrementProgressClickListener implements View.OnClickListener {
    public final AdjustmentController controller;

    public IncrementProgressClickListener(AdjustmentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        AdjustmentController c = controller;
        c.seekbar.incrementProgressBy(1);
        c.applyAdjustment();
    }
}
