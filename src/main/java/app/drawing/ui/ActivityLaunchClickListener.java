/*
 * A click listener that builds a PickerDialog with adapter_id set to STAMP_COLOR_PICKER and shows
 * it through the activity's result routing.
 */
package app.drawing.ui;

import android.os.Bundle;
import android.view.View;

import app.picker.dialog.PickerDialog;
import app.ui.CoroutineUtils;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Opens the brush colour sheet; its result goes to ColorPickResultCallback.
 */
public final class ActivityLaunchClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public ActivityLaunchClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("adapter_id", CoroutineUtils.STAMP_COLOR_PICKER);
        PickerDialog dialog = new PickerDialog();
        dialog.setArguments(args);
        // showFragmentForResult gives the dialog a new request code and files the callback under
        // it; the tag is null.
        activity.showFragmentForResult(dialog, new ColorPickResultCallback(activity), null);
    }
}
