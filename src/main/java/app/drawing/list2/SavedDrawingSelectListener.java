/*
 * Handles a long press on a saved drawing. In multi-select mode it toggles the item. Otherwise it
 * starts an action mode with SavedActionModeCallback.
 */
package app.drawing.list2;

import androidx.appcompat.app.AppCompatActivity;

import app.core.storage.ImageRef;
import app.feedback.StickerViewHolder;

public final class SavedDrawingSelectListener implements StickerViewHolder.ItemLongClickListener {

    public final SavedDrawingListFragment owner;

    public SavedDrawingSelectListener(SavedDrawingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemLongClick(ImageRef drawing) {
        if (owner.selection.multiSelect) {
            owner.toggleSelection(drawing);
        } else {
            AppCompatActivity compatActivity = (AppCompatActivity) owner.getActivity();
            SavedActionModeCallback callback = new SavedActionModeCallback(owner);

            owner.actionMode = compatActivity.getDelegate().startSupportActionMode(callback);

            // The pressed drawing is added only when isComplete() is true. Otherwise the action
            // mode opens with nothing selected.
            if (drawing.isComplete()) {
                owner.selection.add(drawing);
            }
        }
    }
}
