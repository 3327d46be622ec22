/*
 * A result listener for a storage message that either opens this app's system settings page or
 * ends the activity.
 */
package app.drawing.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * After the storage message: the app settings open with request 100, and the activity retries or
 * finishes when they return. Any other answer finishes the activity.
 */
public final class ActivityResultFinisher implements BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public ActivityResultFinisher(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // This is the platform's int overload. Because 100 sits below the 1000 where
            // registered codes begin, no listener in resultCallbacks answers this request.
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)), 100);
        } else {
            activity.finish();
        }
    }
}
