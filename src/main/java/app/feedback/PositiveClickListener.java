/*
 * Handles the positive button of the three-step rating card, driven by the Step held in the shared
 * RateUsViewHolder. It reads the holder's state, which setState changes, so this listener and
 * NegativeClickListener move through the same sequence. From the happiness question it only
 * advances to the rating request. From the rating request it records a positive answer, opens the
 * store listing and ends the card. From the feedback request it records a negative answer, sends
 * feedback through CoroutineUtils and ends the card.
 */
package app.feedback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.general.SBApplication;

import app.core.RateUsHelper;
import app.ui.CoroutineUtils;

public final class PositiveClickListener implements View.OnClickListener {
    public final RateUsViewHolder viewHolder;

    public PositiveClickListener(RateUsViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // Handle button clicks from user.

        Context context = viewHolder.imageView.getContext();

        // Each step moves on differently, so the branch depends on what the card is showing when
        // the tap arrives.
        switch (viewHolder.state) {
            case ASKING_ABOUT_HAPPINESS:
                // User pressed YES ask for rating.
                viewHolder.setState(RateUsViewHolder.Step.ASKING_TO_RATE);
                break;
            case ASKING_TO_RATE:
                // User pressed YES launch google play for user to rate.

                RateUsHelper.recordAnswer(true);

                final String appPackageName = context.getPackageName();
                String appUrl = "market://details?id=" + appPackageName;
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                boolean marketFound = false;

                // Find the Google Play app.
                for (ResolveInfo otherApp: context.getPackageManager().queryIntentActivities(intent, 0)) {
                    // Only the activity from the "com.android.vending" package is used; other apps
                    // that can handle market URIs are skipped.
                    if (otherApp.activityInfo.applicationInfo.packageName
                            .equals("com.android.vending")) {
                        final ActivityInfo otherAppActivity = otherApp.activityInfo;
                        final ComponentName componentName = new ComponentName(
                                otherAppActivity.applicationInfo.packageName,
                                otherAppActivity.name
                        );
                        // These flags start the store in its own task, reset that task if needed
                        // and clear any activities above the target, so the listing opens at the
                        // top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Setting the component sends the intent straight to that activity, so
                        // Android shows no app chooser.
                        intent.setComponent(componentName);
                        context.startActivity(intent);
                        marketFound = true;
                        // Stop at the first match so the store is launched only once.
                        break;
                    }
                }

                // If GP not found, use a generic ACTION_VIEW.
                if (!marketFound) {
                    // With no matching store app, the https listing URL is opened with
                    // ACTION_VIEW, and any app that handles web links can show it.
                    String repoUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    Intent repoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(repoUrl));
                    context.startActivity(repoIntent);
                }

                // User answered all q.
                viewHolder.listener.onFinished();

                break;
            case ASKING_FOR_FEEDBACK:
                // User will send his feedback.

                RateUsHelper.recordAnswer(false);
                CoroutineUtils.sendFeedback(
                        context,
                        SBApplication.getContext().getResources().getString(R.string.sketchbook_feedback),
                        ""
                );
                // Runs only after sendFeedback returns, so the card ends once feedback has been
                // handed off.
                viewHolder.listener.onFinished();

                break;
        }
    }
}
