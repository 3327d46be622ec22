/*
 * When the rate-us view holder reports it has finished, removes that rate-us entry from the trash
 * list adapter.
 */
package app.drawing.list2;

import app.feedback.RateUsViewHolder;

public final class DrawingListRefreshListener implements RateUsViewHolder.FinishListener {
    public final TrashFragment owner;

    @Override // app.feedback.RateUsViewHolder.FinishListener
    public final void onFinished() {
        owner.adapter.removeRateUs();
    }

    public DrawingListRefreshListener(TrashFragment owner) {
        this.owner = owner;
    }
}
