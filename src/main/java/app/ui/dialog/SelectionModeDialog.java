package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A dialog used to select the selection mode
 */
public class SelectionModeDialog extends ResultDialogFragment{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate layout
        View layout = LayoutInflater.from(requireContext())
                .inflate(R.layout.fragment_selection_mode_dialog,null);
        // replace mode option
        View replaceOption = layout.findViewById(R.id.replace);
        replaceOption.setOnClickListener(new SelectionReplaceClickListener(this));
        // add mode option
        View addOption = layout.findViewById(R.id.add);
        addOption.setOnClickListener(new SelectionAddClickListener(this));
        // remove mode option
        View removeOption = layout.findViewById(R.id.remove);
        removeOption.setOnClickListener(new SelectionRemoveClickListener(this));

        // Choosing replace, add or remove reports the mode at once. There are no OK or Cancel
        // buttons.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(layout);
        return builder.create();
    }

    /**
     * Sends RESULT_OK with "selection_mode" set to 0 (replace), 1 (add) or 2 (remove). dismiss() is called
     * only after the result is out.
     */
    public final void sendSelectionMode(int mode) {
        Intent intent = new Intent();
        intent.putExtra("selection_mode", mode);
        sendResult(Activity.RESULT_OK, intent);
        dismiss();
    }
}
