/*
 * Holds a position together with a callback that takes a Post.
 */
package app.feed.holder

import com.dalnono.sbcommunityapp.model.Post

class PostClickHandler(val position: Int, val onPostClickedListener: (Post) -> Unit)
