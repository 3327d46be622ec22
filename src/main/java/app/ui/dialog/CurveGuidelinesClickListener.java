package app.ui.dialog;

import android.view.View;

import app.drawing.ui.RewardResultListener;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class CurveGuidelinesClickListener implements View.OnClickListener {
    public final MoreOptionsDialog moreOptionsDialog;

    public CurveGuidelinesClickListener(MoreOptionsDialog moreOptionsDialog) {
        this.moreOptionsDialog = moreOptionsDialog;
    }

    @Override
    public void onClick(View v) {
        // Without access, no result is sent and the dialog stays open; the ad offer is shown instead. The
        // cast throws ClassCastException unless the activity is a DrawingActivity.
        if (moreOptionsDialog.guidelineState.hasAccess()) {
            moreOptionsDialog.sendResult(1, null);
            moreOptionsDialog.dismiss();
        } else {
            DrawingActivity activity = (DrawingActivity) moreOptionsDialog.requireActivity();
            activity.showFragmentForResult(new WatchAdDialogFragment() , new RewardResultListener(activity) , null);
        }
    }
}
