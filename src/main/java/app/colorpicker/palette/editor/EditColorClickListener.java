/*
 * Records the entry's index in editIndex before opening the dialog with its color and request code
 * 100, so onActivityResult knows which slot to replace.
 */
package app.colorpicker.palette.editor;

import android.view.View;

public final class EditColorClickListener implements View.OnClickListener {
    public final PaletteEditorFragment.ColorViewHolder holder;

    public EditColorClickListener(PaletteEditorFragment.ColorViewHolder colorViewHolder) {
        this.holder = colorViewHolder;
    }

    @Override
    public final void onClick(View v) {
        PaletteEditorFragment fragment = this.holder.fragment;
        fragment.editIndex = fragment.colors.indexOf(this.holder.color);
        this.holder.fragment.openColorDialog(this.holder.color, 100);
    }
}
