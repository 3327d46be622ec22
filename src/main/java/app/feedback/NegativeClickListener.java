package app.feedback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.view.View;

import app.core.RateUsHelper;

/**
 * Handles the no button. Both earlier steps move to asking for feedback. A no at that step records
 * a false answer and finishes.
 */
public final class NegativeClickListener implements View.OnClickListener {
    public final RateUsViewHolder viewHolder;

    public NegativeClickListener(RateUsViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // Handle button clicks from user.
        if (viewHolder.state == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("RateUs state is null"));
        }

        switch (viewHolder.state) {
            case ASKING_ABOUT_HAPPINESS:
                // User pressed no ask for feedback.
                viewHolder.setState(RateUsViewHolder.Step.ASKING_FOR_FEEDBACK);
                break;
            case ASKING_TO_RATE:
                // User pressed NO to question asking for rating just ask for feedback.
                viewHolder.setState(RateUsViewHolder.Step.ASKING_FOR_FEEDBACK);
                break;
            case ASKING_FOR_FEEDBACK:
                // User answered all questions, finish.
                RateUsHelper.recordAnswer(false);
                viewHolder.listener.onFinished();
                break;
        }
    }
}
