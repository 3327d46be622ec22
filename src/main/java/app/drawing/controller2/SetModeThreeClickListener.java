/*
 * Sets the selection tool type to 3, refreshes the tool highlight, then reapplies the touch
 * handler so it matches the new tool type.
 */
package app.drawing.controller2;

import android.view.View;

public final class SetModeThreeClickListener implements View.OnClickListener {
    public final SelectionController controller;

    public SetModeThreeClickListener(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        SelectionController c = controller;
        c.toolType = 3;
        c.updateToolHighlight();
        c.applyTouchHandler();
    }
}
