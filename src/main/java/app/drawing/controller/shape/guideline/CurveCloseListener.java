/*
 * Ends the curve controller when its close control is tapped, with no finished callback; taps
 * after termination do nothing.
 */
package app.drawing.controller.shape.guideline;

import app.view.listener.TapCallback;

public final class CurveCloseListener implements TapCallback {
    public final CurveController controller;

    public CurveCloseListener(CurveController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTap() {
        this.controller.terminate(null);
    }
}
