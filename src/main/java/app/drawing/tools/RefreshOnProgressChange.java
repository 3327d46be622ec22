/*
 * Seek bar progress callback that ignores the reported value and has the owning fragment reapply
 * its tolerance setting.
 */
package app.drawing.tools;

import app.ui.binding.SeekBarListener;

public final class RefreshOnProgressChange implements SeekBarListener.ProgressCallback {

    public final DrawingToolsFragment owner;

    public RefreshOnProgressChange(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
        owner.applyTolerance();
    }
}
