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

/**
 * Bottom-sheet host for a PickerPresenter; lifecycle calls are forwarded to the presenter.
 */
public class PickerDialog extends DismissNotifyingSheet {

    public PickerPresenter presenter;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(h(), f0);
        // Makes the sheet open fully expanded.
        dialog.setOnShowListener(BottomSheetExpander.INSTANCE);
        return dialog;
    }

    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);

        int adapterId = j.getInt("adapter_id");
        // Every later callback uses the presenter without a null check, so it must be created and
        // initialized here.
        presenter = CoroutineUtils.create(adapterId, this);
        presenter.initialize();
    }

    @Override
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = c();
        // The activity theme wrapper makes the presenter's views inflate with the activity's
        // styling.
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(activity, activity.getTheme());

        return presenter.createView(inflater.cloneInContext(contextWrapper), container);
    }

    @Override
    public void Q() {
        I = true;

        presenter.onResume();
    }

    @Override
    public void a0() {
        I = true;

        presenter.onPause();
    }

    @Override
    public void f0() {
        I = true;

        presenter.release();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs before super.onDismiss so the presenter's result goes out before the activity hears
        // of the dismissal.
        presenter.onDismissed();

        super.onDismiss(dialog);

        Activity activity = presenter.getActivity();
        if (activity instanceof BaseDrawingActivity) {
            ((BaseDrawingActivity) activity).onDialogDismissed(presenter.host.m_2);
        }
    }
}
