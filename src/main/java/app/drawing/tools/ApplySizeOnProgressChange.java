/*
 * Seek bar progress callback that ignores the reported value and has the owning tools fragment
 * reapply the brush size.
 */
package app.drawing.tools;

import app.ui.binding.SeekBarListener;

public final class ApplySizeOnProgressChange implements SeekBarListener.ProgressCallback {

    public final DrawingToolsFragment owner;

    public ApplySizeOnProgressChange(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
        owner.applySize();
    }
}
