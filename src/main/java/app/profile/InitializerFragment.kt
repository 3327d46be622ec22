/*
 * Lists a user's posts in a single column. It reuses the posts view model of the profile fragment
 * whose tag it was given, or makes its own view model for the user when that fragment can't be
 * found.
 */
package app.profile

import app.account.ui.ContainerFragment
import app.util.ViewModelUtils
import app.viewmodel.PostsViewModel

class InitializerFragment : SingleColumnPostsFragment() {


    companion object{
        const val defaultOffset = 0
    }

    override fun getPostFeedViewModel()= postsViewModel
    // Shares the view model of the profile fragment that opened this one, if it is still there
    private val postsViewModel by lazy{
        val initializerFragmentTag = requireArguments().getString("initializer_fragment_tag")
        // The profile and this fragment are both children of the parent ContainerFragment, so the
        // lookup goes through its child manager. A missing tag, or a fragment that is not a
        // ProfileFragment, falls to the else branch.
        val initializerFragment =
            initializerFragmentTag?.let {
                (parentFragment as ContainerFragment).childFragmentManager.findFragmentByTag(it)
            }
        if (initializerFragment is ProfileFragment){
            initializerFragment.postsViewModel
        }else{
            ViewModelUtils.getViewModelWithArgs(
                fragment = this,
                viewModelClass = PostsViewModel::class.java,
                requireActivity().application,
                requireArguments().getString("user_identifier")!!
                )
        }
    }

}
