package app.drawing.tools;

import app.ui.binding.SeekBarListener;

/**
 * Applies flow whenever the bound bar's progress changes.
 */
public final class ApplyFlowOnProgressChange implements SeekBarListener.ProgressCallback {

    public final DrawingToolsFragment owner;

    public ApplyFlowOnProgressChange(DrawingToolsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
        owner.applyFlow();
    }
}
