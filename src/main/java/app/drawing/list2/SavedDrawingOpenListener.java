/*
 * Handles a tap on a saved drawing. In multi-select mode it toggles the selection through the
 * owner. Otherwise it opens the saved-drawing pager for a result.
 */
package app.drawing.list2;

import android.content.Context;
import android.content.Intent;

import app.core.storage.ImageRef;
import app.feedback.StickerViewHolder;

import com.dalnono.sketchbook.general.activities.SavedDrawingPagerActivity;

public final class SavedDrawingOpenListener implements StickerViewHolder.ItemClickListener {

    public final SavedDrawingListFragment owner;

    public SavedDrawingOpenListener(SavedDrawingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(ImageRef drawing) {
        if (owner.selection.multiSelect) {
            owner.toggleSelection(drawing);
        } else {
            Context context = owner.getContext();
            long page = drawing.timestamp;

            Intent intent = new Intent(context, SavedDrawingPagerActivity.class);

            intent.putExtra("drawing_id", page);

            // Request code 10 routes the pager's result back to the owner fragment's
            // onActivityResult.
            owner.startActivityForResult(intent, 10);
        }
    }
}
