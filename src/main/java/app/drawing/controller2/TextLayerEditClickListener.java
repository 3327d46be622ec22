/*
 * Opens a text input dialog prefilled with the controller's current text. The dialog's result goes
 * to a text result listener for the same controller.
 */
package app.drawing.controller2;

import android.os.Bundle;
import android.view.View;

import app.ui.dialog.TextInputDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;

public final class TextLayerEditClickListener implements View.OnClickListener {
    public final TextLayerController controller;

    public TextLayerEditClickListener(TextLayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        TextLayerController c = controller;
        String text = c.text;
        TextInputDialog dialog = new TextInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        dialog.setArguments(bundle);
        TextResultListener listener = new TextResultListener(c);
        // The controller must be started before its host is cast to reach the activity that shows
        // the dialog.
        c.assertStarted();
        ((DrawingActivity.NullLayerCallbacks) c.host).activity.showFragmentForResult(dialog, listener, null);
    }
}
