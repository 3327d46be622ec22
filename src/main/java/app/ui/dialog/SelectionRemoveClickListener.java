/*
 * Chooses remove mode: sendSelectionMode(2) puts 2 in "selection_mode", sends RESULT_OK and
 * dismisses the SelectionModeDialog.
 */
package app.ui.dialog;

import android.view.View;

public final class SelectionRemoveClickListener implements View.OnClickListener {
    public final SelectionModeDialog selectionDialog;

    public SelectionRemoveClickListener(SelectionModeDialog selectionDialog) {
        this.selectionDialog = selectionDialog;
    }

    @Override
    public void onClick(View v) {
        selectionDialog.sendSelectionMode(2);
    }
}
