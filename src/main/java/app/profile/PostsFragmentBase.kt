/*
 * Base for fragments that show a paged grid of posts, with subclasses supplying the span count,
 * view holder factory, view model and, optionally, profile callbacks and a paging transform.
 * onViewCreated wires the retry button and swipe-to-refresh to reloadPosts and sets the concat
 * adapter. It then sets a grid layout whose span sizes come from FeedSpanSizeLookup. Finally it
 * starts two coroutines, one submitting pages and one reflecting load state.
 */
package app.profile

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.ui.LayoutFragment
import app.feed.FeedItem
import app.feed.FeedSpanSizeLookup
import app.feed.holder.EmptyHolder
import app.feed.holder.ProfileCallbacks
import app.feed.loading.PostAdapter
import app.viewmodel.PostFeedViewModel
import com.drawing.sketch.R
import kotlinx.coroutines.launch

abstract class PostsFragmentBase : LayoutFragment(R.layout.fragment_post_grid) {



    /**
     * Lazy, so the abstract hooks run on first use after subclass construction, and adFactory,
     * declared below, is already set.
     */
    val adapter by lazy { PostAdapter(createViewHolderFactory(), adFactory, getProfileCallbacks()) }

    private val adFactory = EmptyHolder()

    /**
     * Null by default; the result is read once, when the adapter is first built.
     */
    open fun getProfileCallbacks(): ProfileCallbacks? {

        return null

    }

    abstract fun getSpanCount(): Int

    abstract fun createViewHolderFactory(): (ViewGroup) -> RecyclerView.ViewHolder

    abstract fun getPostFeedViewModel(): PostFeedViewModel

    /**
     * Runs on each emitted page set before submission and may suspend; the default returns the
     * data unchanged.
     */
    open suspend fun transformPagingData(pagingData: PagingData<FeedItem>)
            = pagingData

    open fun reloadPosts() {
        // Clears the swipe spinner straight away, since adapter.refresh only starts a new load and
        // nothing here waits for it to finish.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        adapter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val retryLoadingButton = view.findViewById<Button>(R.id.retryLoadingButton)
        retryLoadingButton.setOnClickListener {
            reloadPosts()
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            reloadPosts()
        }
        val postsRecyclerView = view.findViewById<RecyclerView>(R.id.postsRecyclerView)
        postsRecyclerView.adapter = adapter.buildConcatAdapter()
        view.findViewById<RecyclerView>(R.id.postsRecyclerView).layoutManager =
            GridLayoutManager(requireContext(), getSpanCount()).apply {
                // The lookup takes the concat adapter assigned just above, so that assignment must
                // come first; spanCount is the grid's own value, taken from getSpanCount.
                spanSizeLookup = FeedSpanSizeLookup(
                    view.findViewById<RecyclerView>(R.id.postsRecyclerView).adapter!!,
                    spanCount
                )
            }
        // Both collectors run in the view's lifecycleScope and are cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { PagingDataCollectJob(this@PostsFragmentBase).run() }
        viewLifecycleOwner.lifecycleScope.launch { LoadStateCollectJob(this@PostsFragmentBase).run() }
    }




    private companion object {
        const val DEFAULT_OFFSET = 0
    }
}
