/*
 * Add button of the palette editor: at maxColors entries (23 for the custom palette) it shows a
 * toast instead; otherwise it opens an empty color dialog whose request code 101 appends a color.
 */
package app.colorpicker.palette.editor;

import android.view.View;
import android.widget.Toast;

import com.drawing.sketch.R;

public final class AddColorClickListener implements View.OnClickListener {
    public final PaletteEditorFragment owner;

    public AddColorClickListener(PaletteEditorFragment paletteEditorFragment) {
        this.owner = paletteEditorFragment;
    }

    @Override
    public final void onClick(View view) {
        PaletteEditorFragment fragment = this.owner;
        if (fragment.colors.size() >= fragment.storage.maxColors) {
            Toast.makeText(fragment.requireContext(), R.string.max_colors_limit_reached, Toast.LENGTH_LONG).show();
            return;
        }
        fragment.openColorDialog(null, 101);
    }
}
