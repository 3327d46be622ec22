/*
 * Acts on the answer of WatchAdDialogFragment: the SELECTED_ACTION extra chooses between loading
 * the rewarded ad and opening PremiumAccessDialog, and any other value does nothing.
 */
package app.drawing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.billing.RewardedAdAdapter;
import app.core.dialog.PremiumAccessDialog;
import app.dialog.LoadingDialogFragment;
import app.ui.dialog.WatchAdDialogFragment;

import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.drawing.sketch.R;

/**
 * Choice of the watch-an-ad dialog: watching loads the rewarded ad behind a "loading_dialog" and
 * shows it once loaded; buying opens the premium dialog.
 */
public final class RewardResultListener implements BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public RewardResultListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Anything but RESULT_OK returns before data is touched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String action = data.getStringExtra(WatchAdDialogFragment.SELECTED_ACTION);
        // The constant is on the left, so a missing action compares false instead of throwing.
        if (WatchAdDialogFragment.WATCH_SELECTED.equals(action)) {
            LoadingDialogFragment loading = new LoadingDialogFragment();
            Bundle args = new Bundle();
            args.putInt("message_res_id", R.string.please_wait);
            loading.setArguments(args);
            // The "loading_dialog" tag lets the fragment manager find this dialog again later.
            loading.show(activity.getSupportFragmentManager(), "loading_dialog");
            // The adapter is given the same rewardedAd instance that loads.
            activity.rewardedAd.loadAd(new RewardedAdAdapter(activity.rewardedAd));
        } else if (WatchAdDialogFragment.BUY_SELECTED.equals(action)) {
            new PremiumAccessDialog().show(activity.getSupportFragmentManager(), null);
        }
    }
}
