/*
 * Models the two kinds of feed entry: a PostItem wrapping a Post, and one shared Placeholder
 * object. A PostItem is equal to another, and hashes, by its post alone.
 */
package app.feed

import com.dalnono.sbcommunityapp.model.Post

sealed class FeedItem {
    class PostItem(val post: Post): FeedItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PostItem) return false

            return post == other.post
        }

        override fun hashCode(): Int {
            return post.hashCode()
        }

        override fun toString(): String {
            return "PostItem(post=$post)"
        }
    }
    object Placeholder: FeedItem()
}
