package app.feed.holder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemProfileBinding
import app.viewmodel.LoadProfileCoroutine
import app.viewmodel.ProfileViewModel
import app.viewmodel.UnfollowCoroutine
import app.viewmodel.UpdateFollowingsCoroutine

/**
 * The holder is its own LifecycleOwner, driven by lifecycleView's window attach and detach rather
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
            tryAgainButton.setOnClickListener {
                // Retry reloads the whole profile through the view model.
                viewModel.executeApiCall(LoadProfileCoroutine(viewModel))
            }

            signInButton.setOnClickListener {
                showSignInDialogFunction.invoke()
            }

            // This button only ever runs an unfollow, wrapped in UpdateFollowingsCoroutine.
            followUnfollowButton.setOnClickListener {
                viewModel.executeApiCall(
                    UpdateFollowingsCoroutine(
                        viewModel = viewModel,
                        followUnfollowUserCoroutine = UnfollowCoroutine(
                            viewModel = viewModel
                        )
                    )
                )
            }

            followingTextView.setOnClickListener {
                showFollowingFunction.invoke()
            }

            followersTextView.setOnClickListener {
                showFollowersFunction.invoke()
            }

            lifecycleView.setOnWindowAttachedListener {
                lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                // Attaching always ends here after the state change
                throw NullPointerException()
            }

            // Going to DESTROYED ends observers that use this holder as their owner once the view
            // leaves the window.
            lifecycleView.setOnWindowDetachedListener {
                lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            }

        }
    }
}
