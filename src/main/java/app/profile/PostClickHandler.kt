/*
 * Handles a tap on a post in the profile grid. It opens an InitializerFragment in the profile's
 * parent container, passing the user identifier and the profile's tag.
 */
package app.profile

import android.util.Log
import androidx.core.os.bundleOf
import app.account.ui.ContainerFragment
import com.dalnono.sbcommunityapp.model.Post

class PostClickHandler(private val fragment: ProfileFragment): (Post) -> Unit{
    override fun invoke(post: Post) {
        Log.d("removeMe","onPostClicked: ${fragment.tag}")
        val userIdentifier = fragment.getUserIdentifier()
        // The non-null assertion throws if the profile was added without a tag.
        val initializerFragmentTag = fragment.tag!!
        val root = fragment.parentFragment as ContainerFragment
        root.showChildFragment(InitializerFragment().apply {
            arguments = bundleOf(Pair("user_identifier",userIdentifier)
            ,Pair("initializer_fragment_tag",initializerFragmentTag))
        })

    }
}
