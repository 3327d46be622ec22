/*
 * Tells the grid how many columns each adapter position occupies. Items whose view type is 1 fill
 * a whole row, and every other item takes one column. It reads the fragment's adapter on each
 * call.
 */
package app.drawing.list2;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final SavedDrawingListFragment fragment;

    public final int spanCount;

    public GridSpanLookup(SavedDrawingListFragment fragment, int spanCount) {
        super();

        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        int viewItem = fragment.adapter.getItemViewType(position);

        // With a spanCount of 3, a type 1 item returns 3 and sits alone on its row.
        if (viewItem == 1) {
            return spanCount;
        }

        return 1;
    }

}
