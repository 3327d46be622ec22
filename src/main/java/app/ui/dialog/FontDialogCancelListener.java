/*
 * Answers the font dialog's Cancel button by sending RESULT_CANCELED with no data. The AlertDialog
 * closes itself after the click.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class FontDialogCancelListener implements DialogInterface.OnClickListener{
    public final FontDialog fontDialog;

    public FontDialogCancelListener(FontDialog fontDialog) {
        this.fontDialog = fontDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fontDialog.sendResult(Activity.RESULT_CANCELED , null);
    }
}
