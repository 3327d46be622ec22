/*
 * When the rate-us view holder finishes, removes the rate-us entry from the saved drawings
 * adapter.
 */
package app.drawing.list2;

import app.feedback.RateUsViewHolder;

public final class SavedListRefreshListener implements RateUsViewHolder.FinishListener {

    public final SavedDrawingListFragment owner;

    public SavedListRefreshListener(SavedDrawingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        owner.adapter.removeRateUs();
    }
}
