/*
 * Each tap builds a new PickerDialog with "adapter_id" set to CoroutineUtils.DRAWING_TOOLS and
 * shows it.
 */
package app.drawing.ui;

import android.os.Bundle;
import android.view.View;

import app.picker.dialog.PickerDialog;
import app.ui.CoroutineUtils;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Opens the drawing tools sheet.
 */
public final class OpenFragmentClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public OpenFragmentClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("adapter_id", CoroutineUtils.DRAWING_TOOLS);
        PickerDialog dialog = new PickerDialog();
        // The arguments are attached before the dialog is shown, so they are in place when it is
        // created.
        dialog.setArguments(args);
        // No result listener is passed, so nothing here reacts to the dialog's answer.
        activity.showFragmentForResult(dialog, null, null);
    }
}
