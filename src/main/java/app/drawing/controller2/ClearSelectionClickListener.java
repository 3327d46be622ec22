/*
 * Click handler that closes the selection controller it holds, passing null to close, whenever its
 * view is tapped.
 */
package app.drawing.controller2;

import android.view.View;

public final class ClearSelectionClickListener implements View.OnClickListener {
    public final SelectionController controller;

    public ClearSelectionClickListener(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.close(null);
    }
}
