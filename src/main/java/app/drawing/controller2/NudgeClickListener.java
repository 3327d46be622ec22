/*
 * Click handler that calls adjustOpacity on its LayerOpacityController with a fixed step of 0.01
 * per click.
 */
package app.drawing.controller2;

import android.view.View;

public final class NudgeClickListener implements View.OnClickListener {
    public final LayerOpacityController controller;

    public NudgeClickListener(LayerOpacityController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.adjustOpacity(0.01f);
    }
}
