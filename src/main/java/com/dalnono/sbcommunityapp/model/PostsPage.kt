/*
 * Wraps a post list and nullable cursor; isNotEmpty checks only the list.
 */
package com.dalnono.sbcommunityapp.model

import androidx.annotation.Keep

@Keep
data class PostsPage(
    val posts: List<Post>,
    val nextCursor: String?
) {
    val isNotEmpty get() = posts.isNotEmpty()
}
