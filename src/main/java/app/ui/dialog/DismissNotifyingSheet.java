/*
 * Gives a bottom sheet the same dismiss step as ResultDialogFragment. After the framework
 * dismisses the sheet, the request that the host registered under this fragment's target request
 * code is cleared.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.drawing.ui.BaseDrawingActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DismissNotifyingSheet extends BottomSheetDialogFragment {
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();

        // Only a BaseDrawingActivity host has its request cleared. Other hosts get
        // nothing.
        if (activity instanceof BaseDrawingActivity){
            ((BaseDrawingActivity) activity).clearRequest(getTargetRequestCode());
        }
    }
}
