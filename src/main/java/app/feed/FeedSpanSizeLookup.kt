/*
 * Tells a GridLayoutManager how many columns each position spans by asking the given adapter for
 * that position's view type.
 */
package app.feed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FeedSpanSizeLookup(private val adapter: RecyclerView.Adapter<*>, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val viewType = adapter.getItemViewType(position)
        // One span is kept only for type 3. With spanCount 3, type 1 gives 3 and type 3 gives 1,
        // and any type not listed throws a RuntimeException.
        var result = 1
        // View type 3 takes a single span; the other known types fill the row
        when (viewType) {
            1 -> {
                result = spanCount
            }
            2 -> result = spanCount
            3 -> {}
            5 -> {
                result = spanCount
            }
            else -> throw RuntimeException()
        }
        return result
    }
}
