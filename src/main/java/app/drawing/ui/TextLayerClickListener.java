/*
 * Each tap shows a new TextInputDialog with a "text" argument and a new TextResultCallback for its
 * answer.
 */
package app.drawing.ui;

import android.os.Bundle;
import android.view.View;

import app.ui.dialog.TextInputDialog;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Text layer button: asks for the text, and TextResultCallback adds the layer.
 */
public final class TextLayerClickListener implements View.OnClickListener {
    public final DrawingActivity activity;

    public TextLayerClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextInputDialog dialog = new TextInputDialog();
        Bundle args = new Bundle();
        args.putString("text", "");
        dialog.setArguments(args);
        // The callback is built per tap, so each dialog answers to its own callback.
        activity.showFragmentForResult(dialog, new TextResultCallback(activity), null);
    }
}
