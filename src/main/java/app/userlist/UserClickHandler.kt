/*
 * Opens the profile of a clicked user by passing a ProfileFragment, with that user's identifier in
 * its arguments, to the enclosing container.
 */
package app.userlist

import androidx.core.os.bundleOf
import app.account.ui.ContainerFragment
import app.profile.ProfileFragment

class UserClickHandler(private val listFragment: UserListFragment) {
     operator fun invoke(userIdentifier: String) {
        val nextFragment = ProfileFragment().apply {
            arguments = bundleOf(
                Pair("user_identifier", userIdentifier)
            )
        }
         (listFragment.parentFragment as ContainerFragment).showChildFragment(nextFragment)
    }
}
