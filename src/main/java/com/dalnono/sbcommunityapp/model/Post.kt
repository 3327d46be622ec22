/*
 * Holds one post: several image URL variants, optional text, counts, the author's profile and a
 * nullable liked flag.
 */
package com.dalnono.sbcommunityapp.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class Post (
    val postID: String,
    val imageName: String,
    val imageUrl: String,
    val image360Url: String,
    val image480Url: String,
    val text: String?,
    val date: Date,
    val commentsCount: Int,
    val likesCount: Int,
    val user: UserProfile,
    val liked: Boolean?
)
