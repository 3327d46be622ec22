/*
 * A billing result callback that shows or hides the ad banner according to the premium flag.
 */
package app.drawing.ui;

import app.billing.ResultCallback;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Premium answer of the billing query: the banner shows only without premium.
 */
public final class BooleanValueListener implements ResultCallback<Boolean> {
    public final DrawingActivity activity;

    public BooleanValueListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean premium) {
        // premium must not be null, since negating it unboxes the Boolean.
        activity.setAdVisible(!premium);
    }
}
