package app.core.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;

import app.ui.CoroutineUtils;

import com.drawing.sketch.R;

/**
 * Edits the canvas width and height. The chosen size goes back as the "width" and "height" extras.
 */
public class CanvasSizeDialog extends f.n.b.c_2 {
    public int initialWidth;
    public int initialHeight;
    public EditText widthEdit;
    public EditText heightEdit;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        View view = LayoutInflater.from(h())
                .inflate(R.layout.fragment_canvas_size_dialog, null);
        widthEdit = view.findViewById(R.id.width_edit_text);
        // Both fields start from the defaults read in L.
        widthEdit.setText(x(R.string.number, initialWidth));
        heightEdit = view.findViewById(R.id.height_edit_text);
        heightEdit.setText(x(R.string.number, initialHeight));
        view.findViewById(R.id.default_size)
                .setOnClickListener(new CanvasDefaultSizeClickListener(this));
        view.findViewById(R.id.square)
                .setOnClickListener(new CanvasSquareSizeClickListener(this));
        c.f.b.d.p.b builder = new c.f.b.d.p.b(h());
        AlertController.b params = builder.a_4;
        params.p = view;
        params.o = 0;
        builder.c(R.string.ok, new CanvasSizeConfirmListener(this));
        // Cancel has no listener, so no size is returned.
        builder.b(R.string.cancel, null);
        return builder.a();
    }

    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);
        int[] size = CoroutineUtils.getDefaultCanvasSize();
        this.initialWidth = size[0];
        this.initialHeight = size[1];
    }

    /**
     * All three ways out (default, square and OK) end here. -1 is Activity.RESULT_OK.
     */
    public final void returnCanvasSize(int width, int height) {
        Intent data = new Intent();
        data.putExtra("width", width);
        data.putExtra("height", height);
        y().G(m_2, -1, data);
    }
}
