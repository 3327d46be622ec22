/*
 * Resends the hue-cycle stamp color at the current step to the host when the multi-color view is
 * tapped.
 */
package app.colorpicker;

import android.view.View;

public final class MultiColorClickListener implements View.OnClickListener {
    public final StepController controller;

    public MultiColorClickListener(StepController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.applyStampColor();
    }
}
