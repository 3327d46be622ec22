/*
 * Holds the opacity controller to serve as the seek bar listener's stop target.
 */
package app.drawing.controller2;

import app.ui.binding.SeekBarListener;

public final class OpacityStopTarget implements SeekBarListener.StopTarget {
    public final LayerOpacityController controller;

    public OpacityStopTarget(LayerOpacityController controller) {
        this.controller = controller;
    }
}
