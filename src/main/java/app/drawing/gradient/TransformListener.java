/*
 * After each transform of the handles view, redraws both the controller's view and the node strip.
 * The editor's listener must be a GradientController.EmptyGradientListener, or the cast throws.
 */
package app.drawing.gradient;

import app.drawing.controller2.GradientController;

import com.dalnono.sketchbook.drawing.views.TransformationHandlerView;

public final class TransformListener implements TransformationHandlerView.TouchListener {
    public final GradientEditor editor;

    public TransformListener(GradientEditor editor) {

        this.editor = editor;
    }

    @Override
    public final void onTransformed() {
        GradientEditor editor = this.editor;
        ((GradientController.EmptyGradientListener) editor.listener).controller.invalidateView();
        editor.nodesView.invalidate();
    }
}
