/*
 * Shows an edit box filled from the "text" argument. OK sends the box's contents through
 * TextInputOkListener, and Cancel only dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A dialog used to obtain a text
 */
public class TextInputDialog extends ResultDialogFragment{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate Layout
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_text_dialog,null);
        // requireArguments() throws if the fragment has no arguments, and a missing "text" key
        // leaves the box empty.
        EditText textInput = view.findViewById(R.id.edit_text);
        // Set Previous Value
        textInput.setText(requireArguments().getString("text"));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(view);
        // The EditText itself is passed, so the listener reads the text when OK is clicked.
        builder.setPositiveButton(R.string.ok , new TextInputOkListener(this , textInput));
        builder.setNegativeButton(R.string.cancel , new TextInputCancelListener(this));
        return builder.create();
    }
}
