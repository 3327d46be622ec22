/*
 * Switches the selection controller to tool type 2. The highlight and touch handler are refreshed
 * after toolType is set, so both see the new value.
 */
package app.drawing.controller2;

import android.view.View;

public final class SelectModeTwoListener implements View.OnClickListener {
    public final SelectionController panel;

    public SelectModeTwoListener(SelectionController selectionController) {
        this.panel = selectionController;
    }

    @Override
    public final void onClick(View view) {
        SelectionController selectionController = this.panel;
        selectionController.toolType = 2;
        selectionController.updateToolHighlight();
        selectionController.applyTouchHandler();
    }
}
