/*
 * Click handler that calls undo on the activity's drawingDocument, which moves the newest undo
 * step onto the redo list.
 */
package app.drawing.ui;

import android.view.View;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Undoes the newest step; the button is enabled only while there is one.
 */
public final class UndoClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public UndoClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawingDocument.undo();
    }
}
