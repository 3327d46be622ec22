/*
 * Wraps a user list and nullable cursor; isNotEmpty checks only the list.
 */
package com.dalnono.sbcommunityapp.model

import androidx.annotation.Keep

@Keep
data class UsersPage(
    val users: List<UserProfile>,
    val nextCursor: String?
) {
    val isNotEmpty get() = users.isNotEmpty()
}
