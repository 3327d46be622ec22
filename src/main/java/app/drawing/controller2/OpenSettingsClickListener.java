/*
 * Shows the selection mode dialog through the drawing activity. Its result goes to a listener that
 * updates the same selection controller.
 */
package app.drawing.controller2;

import android.view.View;

import app.ui.dialog.SelectionModeDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class OpenSettingsClickListener implements View.OnClickListener {
    public final SelectionController controller;

    public OpenSettingsClickListener(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SelectionController c = controller;
        SelectionModeDialog dialog = new SelectionModeDialog();
        SelectionModeResultListener listener = new SelectionModeResultListener(c);
        // The controller must be started before its host is cast to reach the activity.
        c.assertStarted();
        DrawingActivity activity = ((DrawingActivity.NullLayerCallbacks) c.host).activity;
        activity.showFragmentForResult(dialog, listener, null);
    }
}
