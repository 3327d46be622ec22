/*
 * Passes each delivered drawing list to the saved drawings adapter as a new ArrayList.
 */
package app.drawing.list2;

import app.core.storage.ImageRef;
import app.ui.binding.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class SavedListResultListener implements Consumer {

    public final SavedDrawingListFragment owner;

    public SavedListResultListener(SavedDrawingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        // The adapter gets its own ArrayList, so later changes to it leave the source list
        // untouched.
        owner.adapter.setDrawings(new ArrayList<>((List<ImageRef>) obj));
    }
}
