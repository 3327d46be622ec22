/*
 * Deletes the selected gradient stop and keeps the gradient spanning 0 to 1. The request is
 * refused and logged to Crashlytics when only two stops remain or nothing is selected. When the
 * first or last stop is removed, the matching end point moves onto the new outer stop and every
 * stop position is rescaled. After that the gradient, the delete button and the color button are
 * refreshed.
 */
package app.drawing.gradient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.view.View;

import app.paint.shader.PaintParams;
import app.ui.CoroutineUtils;

public final class DeleteNodeClickListener implements View.OnClickListener {
    public final GradientEditor editor;

    public DeleteNodeClickListener(GradientEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        GradientEditor editor = this.editor;
        if (editor.stops.size() <= 2) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Trying to delete a node while nodes count <= 2"));
            return;
        }

        PaintParams selectedNode = editor.selectedStop;
        if (selectedNode == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Trying to delete while no node is selected"));
            return;
        }

        int index = editor.stops.indexOf(selectedNode);
        editor.stops.remove(editor.selectedStop);
        // The stop before the deleted one becomes selected, or the new first stop if the first was
        // deleted.
        int newSelection = index != 0 ? index - 1 : 0;
        PaintParams next = editor.stops.get(newSelection);
        editor.setSelectedStop(next);
        if (index == 0) {
            // After the removal, index 0 holds the old second stop, which becomes the new start.
            float deletedNodePos = editor.stops.get(0).scale;
            editor.startPoint[0] = CoroutineUtils.lerp(editor.startPoint[0], editor.endPoint[0], deletedNodePos);
            editor.startPoint[1] = CoroutineUtils.lerp(editor.startPoint[1], editor.endPoint[1], deletedNodePos);
            // For example, with stops at 0, 0.25 and 1, deleting the first gives a new first stop
            // at 0.25 and a scale of 1/0.75. The positions become 0 and 1, and the start point
            // moves a quarter of the way toward the end.
            float stopsScale = 1 / (1 - deletedNodePos);
            for (PaintParams stop : editor.stops) {
                stop.scale -= (deletedNodePos);
                stop.scale *= stopsScale;
            }
        } else if (index == editor.stops.size()) {
            PaintParams lastNode = editor.stops.get(editor.stops.size() - 1);
            float lastNodePos = lastNode.scale;
            editor.endPoint[0] = CoroutineUtils.lerp(editor.startPoint[0], editor.endPoint[0], lastNodePos);
            editor.endPoint[1] = CoroutineUtils.lerp(editor.startPoint[1], editor.endPoint[1], lastNodePos);
            // For example, with stops at 0, 0.5 and 1, deleting the last gives a new last stop at
            // 0.5 and a scale of 2. The positions become 0 and 1, and the end point moves to the
            // old midpoint.
            float stopsScale = 1 / lastNodePos;
            for (PaintParams stop : editor.stops) {
                stop.scale *= stopsScale;
            }
        }
        editor.applyGradient();
        editor.updateDeleteButton();
        editor.updateColorButton();
    }
}
