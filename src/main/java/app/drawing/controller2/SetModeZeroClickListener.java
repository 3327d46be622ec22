/*
 * Sets the selection tool type to 0, refreshes the tool highlight, then reapplies the touch
 * handler for the new tool type.
 */
package app.drawing.controller2;

import android.view.View;

public final class SetModeZeroClickListener implements View.OnClickListener {
    public final SelectionController controller;

    public SetModeZeroClickListener(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        SelectionController c = controller;
        c.toolType = 0;
        c.updateToolHighlight();
        c.applyTouchHandler();
    }
}
