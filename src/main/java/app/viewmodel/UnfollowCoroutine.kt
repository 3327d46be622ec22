/*
 * Passes both IDs unchanged to repository.unfollow and returns its result.
 */
package app.viewmodel

suspend fun ProfileViewModel.unfollow(
    followerUserID: String,
    followedUserID: String
) = repository.unfollow(followerUserID, followedUserID)
