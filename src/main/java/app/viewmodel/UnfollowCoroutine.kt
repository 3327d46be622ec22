package app.viewmodel

fun ProfileViewModel.unfollow(
    followerUserID: String,
    followedUserID: String
): Nothing  = TODO()
