/*
 * Passes the follower's and the followed user's ids, in that order, to the view model's
 * repository.
 */
package app.viewmodel

suspend fun ProfileViewModel.follow(
    followerUserID: String,
    followedUserID: String
) = repository.follow(followerUserID, followedUserID)
