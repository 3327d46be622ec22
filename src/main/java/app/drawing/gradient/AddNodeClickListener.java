/*
 * Opens the color picker with no start color and no live callback. The chosen color comes back
 * through a ColorResultListener bound to the editor.
 */
package app.drawing.gradient;

import android.view.View;

import app.drawing.controller2.GradientController;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class AddNodeClickListener implements View.OnClickListener {
    public final GradientEditor editor;

    public AddNodeClickListener(GradientEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        GradientEditor editor = this.editor;
        GradientEditor.GradientListener listener = editor.listener;
        ColorResultListener colorResultListener = new ColorResultListener(editor);
        // Both casts need the editor's listener to be a GradientController.EmptyGradientListener
        // whose host is a DrawingActivity.NullLayerCallbacks, or they throw ClassCastException.
        GradientController controller = ((GradientController.EmptyGradientListener) listener).controller;
        DrawingActivity activity = ((DrawingActivity.NullLayerCallbacks) controller.host).activity;
        activity.showColorPicker(null, true, null, colorResultListener);
    }
}
