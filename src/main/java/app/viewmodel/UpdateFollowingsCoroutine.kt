package app.viewmodel

import app.auth.AuthUser

fun ProfileViewModel.updateFollowings(
    callback: suspend (followerUserID: String, followedUserID: String) -> Unit) {

    // Throws NullPointerException when AuthUser.userId is null.
    AuthUser.userId!!

    TODO()
}
