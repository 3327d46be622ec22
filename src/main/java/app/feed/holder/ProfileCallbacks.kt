/*
 * Bundles the profile view model with the Int-taking snackbar callback and the sign-in, followers
 * and following callbacks.
 */
package app.feed.holder

import app.viewmodel.ProfileViewModel

class ProfileCallbacks(
    val viewModel: ProfileViewModel,
    val snackBarFunction: Function1<Int, Unit>,
    val showSignInDialogFunction: () -> Unit,
    val showFollowersFunction: () -> Unit,
    val showFollowingFunction: () -> Unit
)
