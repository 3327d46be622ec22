/*
 * Chooses add mode: sendSelectionMode(1) puts 1 in "selection_mode", sends RESULT_OK and dismisses
 * the SelectionModeDialog.
 */
package app.ui.dialog;

import android.view.View;

public final class SelectionAddClickListener implements View.OnClickListener {
    public final SelectionModeDialog selectionDialog;

    public SelectionAddClickListener(SelectionModeDialog selectionDialog) {
        this.selectionDialog = selectionDialog;
    }

    @Override
    public void onClick(View v) {
        selectionDialog.sendSelectionMode(1);
    }
}
