/*
 * Handles a tap on a trash list item. In multi-select mode the tap toggles the item's selection.
 * Otherwise it opens the deleted-drawing pager.
 */
package app.drawing.list2;

import android.content.Context;
import android.content.Intent;

import app.core.storage.ImageRef;
import app.feedback.StickerViewHolder;
import app.imaging.SelectionSet;

import com.dalnono.sketchbook.general.activities.DeletedDrawingPagerActivity;

public final class DrawingOpenListener implements StickerViewHolder.ItemClickListener {
    public final TrashFragment owner;

    @Override // app.feedback.StickerViewHolder.ItemClickListener
    public final void onItemClick(ImageRef imageRef) {
        TrashFragment fragment = owner;
        SelectionSet selection = fragment.selection;
        if (selection.multiSelect) {
            selection.toggle(imageRef);
        } else {
            Context context = fragment.getContext();
            // The item's timestamp is its ID: it goes under "drawing_id", the same key
            // DeletedDrawingsFragment reads from its arguments.
            long drawingId = imageRef.timestamp;
            Intent intent = new Intent(context, DeletedDrawingPagerActivity.class);
            intent.putExtra("drawing_id", drawingId);
            fragment.startActivity(intent);
        }
    }

    public DrawingOpenListener(TrashFragment owner) {
        this.owner = owner;
    }
}
