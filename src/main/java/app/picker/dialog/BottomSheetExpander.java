/*
 * Shared show listener for picker bottom sheets. When the dialog appears, it finds the
 * design_bottom_sheet frame and sets that frame's BottomSheetBehavior to the expanded state.
 */
package app.picker.dialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.drawing.sketch.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Opens the bottom sheet fully as soon as the dialog is shown.
 */
public final class BottomSheetExpander implements DialogInterface.OnShowListener {

    /**
     * Holds no state, so one instance serves every dialog.
     */
    public static final BottomSheetExpander INSTANCE = new BottomSheetExpander();

    @Override
    public final void onShow(DialogInterface dialog) {
        // The cast requires that this listener be set only on BottomSheetDialog instances.
        FrameLayout sheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        // A missing sheet view is recorded as a non-fatal Crashlytics report, and the sheet keeps
        // its default state.
        if (sheet == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
            return;
        }

        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
