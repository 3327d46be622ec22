/*
 * Supplies one shared DiffUtil callback for FeedItem that uses equals for both identity and
 * content, so an item with any changed field is removed and reinserted rather than rebound.
 */
package app.feed.loading

import androidx.recyclerview.widget.DiffUtil

import app.feed.FeedItem

class PostDiffCallbacks {

    class PostDiffCallbackImpl : DiffUtil.ItemCallback<FeedItem>() {
        override fun areItemsTheSame(
            oldItem: FeedItem,
            newItem: FeedItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: FeedItem,
            newItem: FeedItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    companion object{
        val callback:DiffUtil.ItemCallback<FeedItem> = PostDiffCallbackImpl()
    }

}
