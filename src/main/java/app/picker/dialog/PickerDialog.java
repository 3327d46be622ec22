/*
 * Hosts a picker presenter in an expanding bottom sheet. onCreate builds the presenter from the
 * adapter_id argument and initializes it. onCreateView inflates the presenter's content with the
 * activity's theme, and pause, resume and destroy are passed straight through. On dismissal the
 * presenter gets onDismissed before the base class handles the dismiss; a drawing activity is then
 * told which request code's dialog closed.
 */
package app.picker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import app.drawing.ui.BaseDrawingActivity;
import app.ui.CoroutineUtils;
import app.ui.dialog.DismissNotifyingSheet;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PickerDialog extends DismissNotifyingSheet {

    public PickerPresenter presenter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        // The shared expander opens the sheet fully once it is shown.
        dialog.setOnShowListener(BottomSheetExpander.INSTANCE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int adapterId = requireArguments().getInt("adapter_id");
        // The presenter must exist before onCreateView and each lifecycle forward, since none of
        // them check it for null.
        presenter = CoroutineUtils.create(adapterId, this);
        presenter.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = requireActivity();
        // Inflating through this wrapper gives the presenter's views the activity's theme rather
        // than the dialog's.
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(activity, activity.getTheme());

        return presenter.createView(inflater.cloneInContext(contextWrapper), container);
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
        // Runs before the base dismissal and the activity notification, so the presenter's result
        // is delivered before the activity learns the dialog closed.
        presenter.onDismissed();

        super.onDismiss(dialog);

        Activity activity = presenter.getActivity();
        if (activity instanceof BaseDrawingActivity) {
            ((BaseDrawingActivity) activity).onDialogDismissed(presenter.host.getTargetRequestCode());
        }
    }
}
