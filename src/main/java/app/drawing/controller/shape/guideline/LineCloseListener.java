/*
 * Ends the line controller when its close control is tapped, with no finished callback; taps after
 * termination do nothing.
 */
package app.drawing.controller.shape.guideline;

import app.view.listener.TapCallback;

public final class LineCloseListener implements TapCallback {
    public final LineController controller;

    public LineCloseListener(LineController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTap() {
        this.controller.terminate(null);
    }
}
