/*
 * Marks the open drawing for saving and finishes the activity; the move into the gallery happens
 * when the presenter handles USER_NEVER_RETURN.
 */
package app.drawing.ui;

import android.view.View;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Closes the editor with the drawing kept: it goes into the gallery as the editor is destroyed.
 */
public final class SaveAndExitClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public SaveAndExitClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a document the editor still finishes, with nothing marked.
        if (activity.drawingDocument != null) {
            activity.drawingDocument.saveOnExit = true;
        }
        activity.finish();
    }
}
