package app.viewmodel

import app.auth.AuthUser

/**
 * Runs callback for the signed-in user and this profile, then loads the profile again so that the
 * button and the counts show the new state.
 */
suspend fun ProfileViewModel.updateFollowings(
    callback: suspend (followerUserID: String, followedUserID: String) -> Unit) {

    // Throws NullPointerException when AuthUser.userId is null.
    val followerUserID = AuthUser.userId!!

    callback(followerUserID, profile.value!!.id)
    loadProfile()
}
