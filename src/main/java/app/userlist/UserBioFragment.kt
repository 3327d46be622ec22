/*
 * Gives the list an OtherProfileFeedViewModel built for the user identifier passed in the fragment
 * arguments.
 */
package app.userlist

import app.util.ViewModelUtils
import app.viewmodel.OtherProfileFeedViewModel

class UserBioFragment : UserListFragment() {

    private val viewModelLazy = lazy {
        // The arguments must hold KEY_USER_IDENTIFIER; if they don't, the !! throws when the view
        // model is first requested.
        val userIdentifier = requireArguments().getString(KEY_USER_IDENTIFIER)!!
        ViewModelUtils.getViewModelWithArgs(
            this,
            OtherProfileFeedViewModel::class.java,
            requireActivity().application,
            userIdentifier
        )
    }

    override fun getViewModel() = viewModelLazy.value
}
