/*
 * Removes the holder's entry from the editor list; indexOf matches by id as well as value, so only
 * this entry goes even if another has the same color, and an index of -1 is ignored.
 */
package app.colorpicker.palette.editor;

import android.view.View;

public final class DeleteColorClickListener implements View.OnClickListener {
    public final PaletteEditorFragment.ColorViewHolder holder;

    public DeleteColorClickListener(PaletteEditorFragment.ColorViewHolder colorViewHolder) {
        this.holder = colorViewHolder;
    }

    @Override
    public final void onClick(View v) {
        PaletteEditorFragment fragment = this.holder.fragment;
        int index = fragment.colors.indexOf(this.holder.color);
        if (index != -1) {
            fragment.colors.remove(index);
            fragment.adapter.notifyItemRemoved(index);
        }
    }
}
