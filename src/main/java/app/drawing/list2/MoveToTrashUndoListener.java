/*
 * The undo action for a move to the trash: a click hands the two id arrays captured at
 * construction to the repository's restoreDrawings, reached through the owning
 * SavedDrawingListFragment.
 */
package app.drawing.list2;

import android.view.View;

public final class MoveToTrashUndoListener implements View.OnClickListener {

    public final SavedDrawingListFragment owner;
    public final long[] ids;
    public final long[] otherIds;

    public MoveToTrashUndoListener(SavedDrawingListFragment fragment, long[] ids, long[] otherIds) {
        owner = fragment;
        this.ids = ids;
        this.otherIds = otherIds;
    }

    /**
     * Restores the ID arrays fixed when the listener was built, not whatever is selected when the
     * click happens.
     */
    @Override
    public final void onClick(View view) {
        owner.repository.restoreDrawings(ids, otherIds);
    }
}
