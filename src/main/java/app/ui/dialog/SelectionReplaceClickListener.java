/*
 * Chooses replace mode: sendSelectionMode(0) puts 0 in "selection_mode", sends RESULT_OK and
 * dismisses the SelectionModeDialog.
 */
package app.ui.dialog;

import android.view.View;

public final class SelectionReplaceClickListener implements View.OnClickListener {
    public final SelectionModeDialog selectionDialog;

    public SelectionReplaceClickListener(SelectionModeDialog selectionDialog) {
        this.selectionDialog = selectionDialog;
    }

    @Override
    public void onClick(View v) {
        selectionDialog.sendSelectionMode(0);
    }
}
