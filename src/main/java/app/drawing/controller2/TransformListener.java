/*
 * After each transform gesture, redraws the view, clears any selected adjustment button, then
 * redraws the transformation view.
 */
package app.drawing.controller2;

import com.dalnono.sketchbook.drawing.views.TransformationHandlerView;

public final class TransformListener implements TransformationHandlerView.TouchListener {
    public final AdjustmentController controller;

    public TransformListener(AdjustmentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTransformed() {
        AdjustmentController c = controller;
        c.invalidateView();
        // clearSelection runs only while some button is selected.
        if (c.selectedButton != null) {
            c.clearSelection();
        }
        c.transformationView.invalidate();
    }
}
