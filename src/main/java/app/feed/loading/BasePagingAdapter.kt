/*
 * Lets any paging adapter subclass build a ConcatAdapter that puts a retry footer after its rows.
 * The footer calls this adapter's retry and follows the append load state through a
 * LoadStateListener.
 */
package app.feed.loading

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BasePagingAdapter<T:Any,VH:RecyclerView.ViewHolder>(
    diffCallback:DiffUtil.ItemCallback<T>
):PagingDataAdapter<T,VH>(diffCallback) {


     fun buildConcatAdapter(): ConcatAdapter {
        val stableIdMode = ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS
        val loadStateAdapter = RetryLoadStateAdapter(::retry)
        addLoadStateListener(
            LoadStateListener(loadStateAdapter)
        )
        // View types are not isolated, so the footer's view types must differ from the subclass's.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)
            .setStableIdMode(stableIdMode)
            .build()
         return ConcatAdapter(config, this,loadStateAdapter)
    }

}
