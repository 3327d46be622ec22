/*
 * Confirmation dialog for deleting drawings. OK hands control to DeleteConfirmListener, which
 * reads the ids to delete from this fragment's arguments. Cancel only closes the dialog.
 */
package app.core.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.drawing.sketch.R;

public class DeleteConfirmDialog extends DialogFragment {
    public static final int REQUEST_CODE = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setView(R.layout.fragment_confirm_deletion_dialog);
        builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }
}
