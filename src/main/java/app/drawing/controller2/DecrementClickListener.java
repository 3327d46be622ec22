/*
 * Click handler that lowers the layer's opacity by 0.01 through the controller's adjustOpacity on
 * each tap.
 */
package app.drawing.controller2;

import android.view.View;

public final class DecrementClickListener implements View.OnClickListener {
    public final LayerOpacityController controller;

    public DecrementClickListener(LayerOpacityController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.adjustOpacity(-0.01f);
    }
}
