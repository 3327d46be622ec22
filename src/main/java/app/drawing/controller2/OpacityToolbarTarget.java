/*
 * Holds the opacity controller for use as the seek bar listener's toolbar target.
 */
package app.drawing.controller2;

import app.ui.binding.SeekBarListener;

public final class OpacityToolbarTarget implements SeekBarListener.ToolbarTarget {
    public final LayerOpacityController controller;

    public OpacityToolbarTarget(LayerOpacityController controller) {
        this.controller = controller;
    }
}
