/*
 * Seek bar progress callback that ignores the reported value and asks the owning fragment to
 * reapply the brush size.
 */
package app.drawing.tools;

import app.ui.binding.SeekBarListener;

public final class UpdateOnProgressChange implements SeekBarListener.ProgressCallback {

    public final DrawingToolsFragment owner;

    public UpdateOnProgressChange(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
        owner.applySize();
    }
}
