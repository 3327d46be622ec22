/*
 * Inverts the selection by flipping the mask's inverted flag with XOR, then hands the same mask
 * back to the selection view so it redraws. A second click restores the original.
 */
package app.drawing.controller2;

import android.view.View;

import app.drawing.selection.PathMask;

public final class ToggleFlagClickListener implements View.OnClickListener {
    public final SelectionController panel;

    public ToggleFlagClickListener(SelectionController selectionController) {
        this.panel = selectionController;
    }

    @Override
    public final void onClick(View view) {
        SelectionController selectionController = this.panel;
        PathMask pathMask = selectionController.selection;
        pathMask.inverted ^= true;
        selectionController.selectionView.setSelection(pathMask, null);
    }
}
