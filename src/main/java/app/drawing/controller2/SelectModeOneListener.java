/*
 * Switches the selection controller to tool type 1. The highlight and touch handler are refreshed
 * after toolType is set, so both see the new value.
 */
package app.drawing.controller2;

import android.view.View;

public final class SelectModeOneListener implements View.OnClickListener {
    public final SelectionController panel;

    public SelectModeOneListener(SelectionController selectionController) {
        this.panel = selectionController;
    }

    @Override
    public final void onClick(View view) {
        SelectionController selectionController = this.panel;
        selectionController.toolType = 1;
        selectionController.updateToolHighlight();
        selectionController.applyTouchHandler();
    }
}
