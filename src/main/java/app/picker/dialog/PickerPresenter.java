/*
 * Base class for the content of a picker dialog, holding the DialogFragment that shows it.
 * Subclasses build the view and react to resume; the other lifecycle hooks do nothing unless
 * overridden. The host forwards its lifecycle to these hooks, and deliverResult routes a result
 * according to the host's type.
 */
package app.picker.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.drawing.ui.BaseDrawingActivity;
import app.ui.dialog.DismissNotifyingSheet;
import app.ui.dialog.ResultDialogFragment;

public abstract class PickerPresenter {

    /**
     * Results are sent only when this is a ResultDialogFragment or a DismissNotifyingSheet; with
     * any other host type deliverResult does nothing.
     */
    public final DialogFragment host;

    public PickerPresenter(DialogFragment host) {
        this.host = host;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public void initialize() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onDismissed() {
    }

    public abstract void onResume();

    public Activity getActivity() {
        return host.getActivity();
    }

    public Context getContext() {
        // requireContext throws when the host is not attached, whereas getActivity above returns
        // null.
        return host.requireContext();
    }

    public String getString(int id, Object... args) {
        return host.getResources().getString(id, args);
    }

    // Hands the result to the registered listener of the drawing activity, or to the target fragment.
    public void deliverResult(int resultCode, Intent data) {
        // An alert-dialog host is checked first and passes the result on through its own
        // sendResult.
        if (host instanceof ResultDialogFragment) {
            ResultDialogFragment resultHost = (ResultDialogFragment) host;
            resultHost.sendResult(resultCode, data);
        } else if (host instanceof DismissNotifyingSheet) {
            DismissNotifyingSheet sheetHost = (DismissNotifyingSheet) this.host;
            Activity activity = sheetHost.getActivity();

            if (activity instanceof BaseDrawingActivity) {
                BaseDrawingActivity drawingActivity = (BaseDrawingActivity) activity;

                // Listeners are keyed by the host's target request code; with none registered the result is
                // dropped.
                BaseDrawingActivity.ActivityResultListener listener = drawingActivity.resultCallbacks.get(sheetHost.getTargetRequestCode());
                if (listener != null) {
                    listener.onResult(resultCode, data);
                }
            } else {
                // Outside a drawing activity, the result goes to the target fragment with the same
                // request code; a target fragment must be set, or this call fails.
                sheetHost.getTargetFragment().onActivityResult(sheetHost.getTargetRequestCode(), resultCode, data);
            }
        }
    }
}
