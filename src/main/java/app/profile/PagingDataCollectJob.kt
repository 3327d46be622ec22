/*
 * Feeds the view model's post pages into the fragment's adapter: each emitted PagingData of posts
 * is wrapped into feed items, passed through the fragment's transformPagingData hook, then
 * submitted.
 */
package app.profile

import androidx.paging.PagingData
import androidx.paging.map
import app.feed.FeedItem
import com.dalnono.sbcommunityapp.model.Post
import kotlinx.coroutines.flow.FlowCollector

class PagingDataCollectJob(private val fragment: PostsFragmentBase) {

    suspend fun run() {
        fragment.getPostFeedViewModel().posts().collect(PagingDataCollector(fragment))
    }

    class PagingDataCollector(private val fragment: PostsFragmentBase) : FlowCollector<PagingData<Post>> {
        override suspend fun emit(value: PagingData<Post>) {
            // Every post becomes one PostItem, so before the hook runs the feed holds only post
            // items, one per post.
            val feedItemPagingData: PagingData<FeedItem> = value.map { post ->
                FeedItem.PostItem(post)
            }
            val transformedPagingData = fragment.transformPagingData(feedItemPagingData)
            fragment.adapter.submitData(transformedPagingData)
        }
    }

}
