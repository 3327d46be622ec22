/*
 * Builds a Material alert dialog from three strings kept in the fragment's arguments. newInstance
 * stores them, and onCreateDialog reads them back each time the dialog is built, including after
 * the fragment is recreated. Button clicks go to ConfirmClickListener and CancelClickListener,
 * each given this fragment.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A message with a positive button (RESULT_OK) and, when a label is given for it, a negative one
 * (RESULT_CANCELED). A null positive label shows OK.
 */
public class ConfirmDialog extends ResultDialogFragment {

    public static ConfirmDialog newInstance(String message, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException if the fragment was made without
        // newInstance.
        Bundle args = requireArguments();
        String positive = args.getString("positive");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setMessage(args.getString("message"));
        builder.setPositiveButton(positive != null ? positive : getString(R.string.ok), new ConfirmClickListener(this));
        // The negative button appears only for a non-null label; unlike the positive one it has no
        // default text.
        if (args.getString("negative") != null) {
            builder.setNegativeButton(args.getString("negative"), new CancelClickListener(this));
        }
        return builder.create();
    }
}
