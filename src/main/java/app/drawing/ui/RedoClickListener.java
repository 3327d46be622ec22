/*
 * Click handler that calls redo on the activity's drawingDocument, which moves the newest redo
 * step back onto the undo list.
 */
package app.drawing.ui;

import android.view.View;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Redoes the newest undone step; the button is enabled only while there is one.
 */
public final class RedoClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public RedoClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawingDocument.redo();
    }
}
