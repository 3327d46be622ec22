/*
 * Turns any click on a dialog button, whichever button it is, into a RESULT_OK result without data
 * on the stored ConfirmDialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The this. prefix picks the field, because the parameter has the same name.
        this.dialog.sendResult(Activity.RESULT_OK , null);
    }
}
