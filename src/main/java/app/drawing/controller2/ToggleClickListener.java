/*
 * Reopens the controller's current layer by calling open with the flag false on each tap.
 */
package app.drawing.controller2;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final LayerOpacityController controller;

    public ToggleClickListener(LayerOpacityController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        LayerOpacityController c = controller;
        c.open(c.layer, false);
    }
}
