/*
 * Seek bar progress callback that ignores the reported value and has the owning tools fragment
 * reapply the opacity value.
 */
package app.drawing.tools;

import app.ui.binding.SeekBarListener;

public final class RefreshSecondaryOnProgressChange implements SeekBarListener.ProgressCallback {

    public final DrawingToolsFragment owner;

    public RefreshSecondaryOnProgressChange(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
        owner.applyOpacity();
    }
}
