/*
 * Handles the OK button of the canvas size dialog. It parses both fields and shows an error toast
 * for text that is not a number or for a side below 1. Sizes larger than 1.5 times the larger
 * default side are rejected with a toast naming the limit. Only a size that passes every check is
 * passed to returnCanvasSize.
 */
package app.core.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.drawing.sketch.R;

import java.util.Objects;

public final class CanvasSizeConfirmListener implements DialogInterface.OnClickListener {
    public final CanvasSizeDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Objects.requireNonNull(dialog);
        int width;
        int height;
        try {
            // Integer.parseInt rejects empty text, blanks and values outside the int range, and
            // each of these ends at the toast.
            width = Integer.parseInt(dialog.widthEdit.getText().toString());
            height = Integer.parseInt(dialog.heightEdit.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(dialog.getContext(), R.string.message_for_canvas_size_error,
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (width < 1 || height < 1) {
            Toast.makeText(dialog.getContext(), R.string.message_for_canvas_size_error,
                    Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Example: defaults of 1080x1920 give 1920 * 1.5 = 2880, so 2880 is accepted and 2881 is
        // rejected. The cast truncates, so 1081 * 1.5 = 1621.5 becomes 1621.
        int biggestSize = (int) (Math.max(dialog.initialHeight, dialog.initialWidth) * 1.5f);
        if (width > biggestSize || height > biggestSize)
            Toast.makeText(dialog.getContext(), dialog.getString(R.string.message_for_too_big_canvas_size,
                    biggestSize), Toast.LENGTH_LONG).show();
        else
            dialog.returnCanvasSize(width, height);
    }

    public CanvasSizeConfirmListener(CanvasSizeDialog dialog) {
        this.dialog = dialog;
    }
}
