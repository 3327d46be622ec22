/*
 * Hosts a picker presenter in a Material alert dialog with a single OK button. The presenter is
 * made in onCreate from adapter_id, its view is built inside onCreateDialog with the presenter's
 * context, and lifecycle calls are forwarded. On dismissal the presenter is called before the base
 * class, and a drawing activity is then notified with the target request code.
 */
package app.picker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.drawing.ui.BaseDrawingActivity;
import app.ui.CoroutineUtils;
import app.ui.dialog.ResultDialogFragment;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PickerFragment extends ResultDialogFragment {
    public PickerPresenter presenter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null container leaves the view unattached; the alert dialog lays it out.
        View dialogView = presenter.createView(LayoutInflater.from(presenter.getContext()), null);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(presenter.getContext());
        builder.setView(dialogView);
        // With a null listener, OK just closes the dialog, which passes through onDismiss and so
        // through the presenter's onDismissed.
        builder.setPositiveButton(R.string.ok, null);

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int adapterId = requireArguments().getInt("adapter_id");
        // Every later callback, onCreateDialog included, uses the presenter without a null check, so it must
        // be created here.
        presenter = CoroutineUtils.create(adapterId, this);
        presenter.initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called before the base dismissal and the activity notification, the same order
        // PickerDialog uses.
        presenter.onDismissed();

        super.onDismiss(dialog);

        Activity activity = presenter.getActivity();
        if (activity instanceof BaseDrawingActivity) {
            ((BaseDrawingActivity) activity).onDialogDismissed(presenter.host.getTargetRequestCode());
        }
    }
}
