/*
 * Turns seekbar progress into layer opacity, then updates the opacity label and redraws the view.
 */
package app.drawing.controller2;

import app.ui.binding.SeekBarListener;

public final class ProgressChangeListener implements SeekBarListener.ProgressCallback {
    public final LayerOpacityController controller;

    public ProgressChangeListener(LayerOpacityController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgress(int progress) {
        LayerOpacityController c = controller;
        // Progress is shifted by one before dividing, so 0 gives 0.01 and 99 gives 1.0.
        c.colorFilter.setOpacity((progress + 1) / 100.0F);
        c.updateOpacityLabel();
        c.invalidateView();
    }
}
