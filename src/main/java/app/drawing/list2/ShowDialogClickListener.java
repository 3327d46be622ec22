/*
 * When clicked, shows the canvas size dialog with the owner as its target fragment, so its result
 * returns to the owner under request code 11.
 */
package app.drawing.list2;

import android.view.View;

import app.core.dialog.CanvasSizeDialog;

public final class ShowDialogClickListener implements View.OnClickListener {

    public final SavedDrawingListFragment owner;

    public ShowDialogClickListener(SavedDrawingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CanvasSizeDialog dialog = new CanvasSizeDialog();
        dialog.setTargetFragment(owner, 11);
        dialog.show(owner.getParentFragmentManager(), null);
    }
}
