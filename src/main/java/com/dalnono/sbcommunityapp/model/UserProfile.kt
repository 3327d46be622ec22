/*
 * Describes a user with counts, an optional bio and image URLs, plus nullable following and
 * followYou flags.
 */
package com.dalnono.sbcommunityapp.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class UserProfile(
    val id: String,
    val username: String,
    val name: String,
    val bio: String?,
    val followersCount: Int,
    val followingCount: Int,
    val postsCount: Int,
    val profileImageName: String?,
    val profileImageUrl: String?,
    val profileImage150Url: String?,
    val following: Boolean?,
    val followYou: Boolean?
)
