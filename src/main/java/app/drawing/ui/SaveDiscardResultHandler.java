/*
 * Sets saveOnExit only for RESULT_OK, then finishes the activity in every case.
 */
package app.drawing.ui;

import android.app.Activity;
import android.content.Intent;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Answer to "save or discard" on back: either way the editor closes, and only save keeps the
 * drawing.
 */
public final class SaveDiscardResultHandler implements BaseDrawingActivity.ActivityResultListener {
    public final DrawingActivity activity;

    public SaveDiscardResultHandler(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Any other code, including a cancelled dialog, leaves saveOnExit as it was.
        if (resultCode == Activity.RESULT_OK) {
            // Set before finish so it is in place when USER_NEVER_RETURN is handled.
            activity.drawingDocument.saveOnExit = true;
        }
        activity.finish();
    }
}
