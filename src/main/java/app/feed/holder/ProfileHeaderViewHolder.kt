/*
 * Shows a user profile header inside a list and wires its buttons to the profile view model. The
 * holder observes the view model's state and profile LiveData under its own lifecycle, so updates
 * reach the views only while profileView is attached to a window. The state switches the loading,
 * failure and not-found views. The profile fills the texts, the image and the follow buttons.
 * Follow and unfollow run through the view model's executeApiCall, and a ChainedException from the
 * update shows a network snackbar.
 */
package app.feed.holder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthUser
import app.databinding.ItemProfileBinding
import app.exception.ChainedException
import app.viewmodel.ProfileViewModel
import app.viewmodel.follow
import app.viewmodel.loadProfile
import app.viewmodel.unfollow
import app.viewmodel.updateFollowings
import com.bumptech.glide.Glide
import com.dalnono.sbcommunityapp.model.UserProfile
import com.drawing.sketch.R

/**
 * The holder is its own LifecycleOwner, driven by profileView's window attach and detach rather
 * than by the screen.
 */
class ProfileHeaderViewHolder(
    private val binding: ItemProfileBinding,
    private val viewModel: ProfileViewModel,
    private val showSnackBarFunction: Function1<Int, Unit>,
    private val showSignInDialogFunction: () -> Unit,
    private val showFollowersFunction: () -> Unit,
    private val showFollowingFunction: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root), LifecycleOwner {


    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        binding.apply {
            retryLoadingButton.setOnClickListener {
                viewModel.executeApiCall(viewModel::loadProfile)
            }

            // Following needs a signed-in user; without one the button offers signing in.
            followButton.setOnClickListener {
                // AuthUser.userId is read at tap time, so signing in after the row is bound takes
                // effect without rebinding.
                if (AuthUser.userId == null) showSignInDialogFunction.invoke()
                else updateFollowings(viewModel::follow)
            }

            unfollowButton.setOnClickListener {
                // There is no sign-in check here, because showProfile shows this button only when
                // the profile's following flag is true.
                updateFollowings(viewModel::unfollow)
            }

            // Both count containers only forward the tap to the callbacks given to the
            // constructor.
            followingCountContainer.setOnClickListener {
                showFollowingFunction.invoke()
            }

            followersCountContainer.setOnClickListener {
                showFollowersFunction.invoke()
            }

            // Observers end with each detach (DESTROYED below), so each attach observes again.
            profileView.onWindowAttachedListener = {
                lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                viewModel.state.observe(this@ProfileHeaderViewHolder) { showState(it) }
                viewModel.profile.observe(this@ProfileHeaderViewHolder) { it?.let(::showProfile) }
            }

            profileView.onWindowDetachedListener = {
                lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            }

        }
    }

    /**
     * Runs the given follow or unfollow suspend function through the view model's updateFollowings
     * inside executeApiCall. Only a ChainedException is caught here; it is shown as the network
     * snackbar string.
     */
    private fun updateFollowings(callback: suspend (String, String) -> Unit) {
        viewModel.executeApiCall {
            try {
                viewModel.updateFollowings(callback)
            } catch (e: ChainedException) {
                showSnackBarFunction(R.string.check_your_network)
            }
        }
    }

    /**
     * LOADING, FAILED and NOT_FOUND each show exactly one of these three views, and any other
     * state hides all three.
     */
    private fun showState(state: ProfileViewModel.State) = binding.apply {
        loadingView.isVisible = state == ProfileViewModel.State.LOADING
        loadingFailedView.isVisible = state == ProfileViewModel.State.FAILED
        userNotFoundView.isVisible = state == ProfileViewModel.State.NOT_FOUND
    }

    /**
     * The follow or unfollow button shows as the profile's following flag says; none for one's own
     * profile.
     */
    private fun showProfile(profile: UserProfile) = binding.apply {
        nameTextView.text = profile.name
        usernameTextView.text = profile.username
        bioTextView.text = profile.bio
        postsCountView.text = profile.postsCount.toString()
        followersCountView.text = profile.followersCount.toString()
        followingCountView.text = profile.followingCount.toString()
        // Glide fetches the image and centre-crops it to fill profileImage.
        Glide.with(profileImage).load(profile.profileImageUrl).centerCrop().into(profileImage)
        // With no user signed in, userId is null, so a profile with a non-null id counts as
        // someone else's.
        val own = profile.id == AuthUser.userId
        // A following value of null or false shows follow, and true shows unfollow. For example, a
        // signed-out viewer whose profile has following null sees follow.
        followButton.isVisible = !own && profile.following != true
        unfollowButton.isVisible = !own && profile.following == true
    }
}
