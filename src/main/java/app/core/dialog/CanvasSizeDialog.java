/*
 * Dialog fragment that asks for a canvas width and height. onCreate reads the default size.
 * onCreateDialog fills both fields with it and wires three exits: the default button, the square
 * button and OK. All three end in returnCanvasSize, which hands the size back to the target
 * fragment. Cancel closes the dialog without returning anything.
 */
package app.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ui.CoroutineUtils;

import com.drawing.sketch.R;

public class CanvasSizeDialog extends DialogFragment {
    /**
     * Besides filling the fields, the defaults are the square button's source and the base of the
     * upper limit in CanvasSizeConfirmListener.
     */
    public int initialWidth;
    public int initialHeight;
    public EditText widthEdit;
    public EditText heightEdit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_canvas_size_dialog, null);
        // The fields are kept so that CanvasSizeConfirmListener can read the typed text when OK is
        // pressed.
        widthEdit = view.findViewById(R.id.width_edit_text);
        // Both fields start from the defaults read in onCreate.
        widthEdit.setText(getString(R.string.number, initialWidth));
        heightEdit = view.findViewById(R.id.height_edit_text);
        heightEdit.setText(getString(R.string.number, initialHeight));
        view.findViewById(R.id.default_size)
                .setOnClickListener(new CanvasDefaultSizeClickListener(this));
        view.findViewById(R.id.square)
                .setOnClickListener(new CanvasSquareSizeClickListener(this));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new CanvasSizeConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so the defaults are set before the fields are
        // filled. Element 0 is taken as the width and element 1 as the height.
        int[] size = CoroutineUtils.getDefaultCanvasSize();
        this.initialWidth = size[0];
        this.initialHeight = size[1];
    }

    /**
     * All three ways out (default, square and OK) end here.
     */
    public final void returnCanvasSize(int width, int height) {
        Intent data = new Intent();
        data.putExtra("width", width);
        data.putExtra("height", height);
        // The result is delivered by calling the target's onActivityResult directly. A target
        // fragment must have been set, because getTargetFragment returns null otherwise.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }
}
