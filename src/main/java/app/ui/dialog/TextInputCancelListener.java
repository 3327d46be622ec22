package app.ui.dialog;

import android.content.DialogInterface;

public final class TextInputCancelListener implements DialogInterface.OnClickListener {
    public final TextInputDialog textDialog;

    public TextInputCancelListener(TextInputDialog textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike FontDialog, cancelling here sends no result and only calls dismiss().
        textDialog.dismiss();
    }
}
