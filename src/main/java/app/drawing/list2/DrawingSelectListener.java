/*
 * Handles a long press on a trash list item. If multi-select is already on, it toggles the item.
 * Otherwise it starts a support action mode driven by TrashActionModeCallback.
 */
package app.drawing.list2;

import androidx.appcompat.app.AppCompatActivity;

import app.core.storage.ImageRef;
import app.feedback.StickerViewHolder;
import app.imaging.SelectionSet;

public final class DrawingSelectListener implements StickerViewHolder.ItemLongClickListener {
    public final TrashFragment owner;

    @Override // app.feedback.StickerViewHolder.ItemLongClickListener
    public final void onItemLongClick(ImageRef imageRef) {
        TrashFragment fragment = owner;
        SelectionSet selection = fragment.selection;
        if (selection.multiSelect) {
            selection.toggle(imageRef);
        } else {
            AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
            TrashActionModeCallback callback = new TrashActionModeCallback(fragment);
            // The action mode is stored on the fragment before the item is toggled, so the first
            // selection happens with actionMode already set.
            fragment.actionMode = activity.getDelegate().startSupportActionMode(callback);
            fragment.selection.toggle(imageRef);
        }
    }

    public DrawingSelectListener(TrashFragment owner) {
        this.owner = owner;
    }
}
