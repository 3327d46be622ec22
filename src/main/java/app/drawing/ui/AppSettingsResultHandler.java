/*
 * A result listener that, on OK, starts the system's app details screen for this package; any
 * other result is ignored and the activity stays open.
 */
package app.drawing.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * After a permanent permission denial: OK opens the app's settings page.
 */
public final class AppSettingsResultHandler implements BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public AppSettingsResultHandler(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A "package:" URI with this app's own name selects its details page, and
            // startActivity expects no result back.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
