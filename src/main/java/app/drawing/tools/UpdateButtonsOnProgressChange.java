/*
 * Seek bar progress callback that ignores the reported value and asks the owning tools fragment to
 * reapply its flow setting.
 */
package app.drawing.tools;

import app.ui.binding.SeekBarListener;

public final class UpdateButtonsOnProgressChange implements SeekBarListener.ProgressCallback {

    public final DrawingToolsFragment owner;

    public UpdateButtonsOnProgressChange(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
        owner.applyFlow();
    }
}
