/*
 * Shows a user's profile as a three-column image grid whose first item is the profile header. Both
 * view models are keyed on the user identifier from the arguments. The header callbacks show
 * snackbars, start sign-in, and push the account or bio screens into the parent ContainerFragment.
 * Tapping a post opens the single-column list through PostClickHandler. A reload refreshes both
 * the posts and the profile.
 */
package app.profile

import android.content.Intent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import app.account.ui.ContainerFragment
import app.feed.FeedItem
import app.feed.holder.ProfileCallbacks
import app.userlist.UserAccountFragment
import app.userlist.UserBioFragment
import app.util.ViewModelUtils
import app.viewmodel.loadProfile
import app.viewmodel.PostsViewModel
import app.viewmodel.ProfileViewModel
import com.drawing.sketch.R
import com.google.android.material.snackbar.Snackbar
import com.dalnono.sbcommunityapp.activities.SignInActivity

class ProfileFragment : PostsFragmentBase() {

    companion object {
        /**
         * Stores the identifier under the key that getUserIdentifier reads, which every view model
         * and callback here depends on.
         */
        fun newInstance(userIdentifier: String):ProfileFragment{
            return ProfileFragment().apply {
                arguments = bundleOf(Pair("user_identifier",userIdentifier))
            }
        }
    }
    /**
     * Kept equal to the 3 given to PostImageFactory, so the cell widths match the grid's columns.
     */
    override fun getSpanCount()= 3

    override fun createViewHolderFactory() =
        postImageFactory

    private val postImageFactory by lazy{
        PostImageFactory(3, PostClickHandler(this))
    }


    override fun getProfileCallbacks() = ProfileCallbacks(
        profileViewModel,
        { id -> Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout), id, Snackbar.LENGTH_LONG).show() },
        { requireActivity().startActivityForResult(Intent(requireContext(), SignInActivity::class.java), 10) },
        {
            val identifier = getUserIdentifier()
            (parentFragment as ContainerFragment).showChildFragment(UserAccountFragment().apply {
                arguments = bundleOf(Pair("identifier",identifier))
            })
        },
        {

            val identifier = getUserIdentifier()
            (parentFragment as ContainerFragment).showChildFragment(UserBioFragment().apply {
                arguments = bundleOf(Pair("identifier",identifier))
            })
        }

    )

    /**
     * Not private, because InitializerFragment reads it to share the same instance. It is created
     * on first access, which requires the fragment to be attached.
     */
    val postsViewModel by lazy {
        ViewModelUtils.getViewModelWithArgs(
            fragment = this,
            viewModelClass = PostsViewModel::class.java,
            requireActivity().application,
            getUserIdentifier()
        )
    }
    private val profileViewModel by lazy{
        ViewModelUtils.getViewModelWithArgs(
            fragment = this,
            viewModelClass = ProfileViewModel::class.java,
            requireActivity().application,
            getUserIdentifier()
        )
    }

    override fun getPostFeedViewModel()= postsViewModel

    override fun reloadPosts() {
        super.reloadPosts()
        // Also refetches the profile data shown in the header, alongside the posts reloaded by the
        // base class.
        profileViewModel.executeApiCall(profileViewModel::loadProfile)
    }
    /**
     * Throws if the arguments or the identifier are missing.
     */
    fun getUserIdentifier() = requireArguments().getString("user_identifier")!!

    override suspend fun transformPagingData(pagingData: PagingData<FeedItem>): PagingData<FeedItem> {
        // A placeholder item, the profile header, goes before the first post
        return pagingData.insertSeparators { before, _ -> if (before == null) FeedItem.Placeholder else null }
    }
}
