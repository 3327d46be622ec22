/*
 * A span-size lookup for the trash grid that asks the owner's adapter for each position's view
 * type.
 */
package app.drawing.list2;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * spanCount must equal the grid's span count, so that view type 1 fills a full row. Every other
 * item takes one span.
 */
public class TrashSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final TrashFragment owner;
    public final int spanCount;

    public TrashSpanLookup(TrashFragment owner, int spanCount) {
        this.owner = owner;
        this.spanCount = spanCount;
    }

    // Items of view type 1 take the whole row.
    @Override
    public int getSpanSize(int position) {
        // For example, with spanCount 3, a position of view type 1 returns 3, and any other type
        // returns 1.
        if (owner.adapter.getItemViewType(position) == 1) {
            return spanCount;
        } else {
            return 1;
        }
    }
}
