/*
 * Handles the selection mode dialog's result. On RESULT_OK it stores the chosen combine mode,
 * reapplies the touch handler and updates the mode icon. Any other result code is ignored.
 */
package app.drawing.controller2;

import android.app.Activity;
import android.content.Intent;

import app.ui.dialog.SelectionModeDialog;
import app.drawing.ui.BaseDrawingActivity;

public final class SelectionModeResultListener implements BaseDrawingActivity.ActivityResultListener {
    public final SelectionController controller;

    public SelectionModeResultListener(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        SelectionController c = controller;
        if (resultCode == Activity.RESULT_OK) {
            // A successful result must carry the mode extra. Without it, an
            // IllegalArgumentException is thrown instead of falling back to the default 0.
            if (!data.hasExtra("selection_mode")) {
                throw new IllegalArgumentException();
            }
            c.combineMode = data.getIntExtra("selection_mode", 0);
            c.applyTouchHandler();
            c.updateModeIcon();
        }
    }
}
