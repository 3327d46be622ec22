/*
 * Hosts one tab's stack of child fragments inside a single container view. onCreate adds the
 * starting child, chosen by the "initial_fragment" argument that newInstance stores, and marks it
 * as the primary navigation fragment. showChildFragment then pushes further children on top of
 * whichever child is currently primary. Both steps rely on the child fragment manager's primary
 * navigation fragment always being the visible child.
 */
package app.account.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.auth.AuthUser
import app.profile.ProfileFragment
import app.ui.FragmentHolder
import com.drawing.sketch.R
import java.util.UUID

class ContainerFragment : Fragment(R.layout.fragment_container) {

    companion object {

        /**
         * Only these keys are recognised in onCreate: "gallery", "feed", "search", "notifications"
         * and "profile"; any other value makes onCreate throw.
         */
        fun newInstance(initialFragment: String): ContainerFragment {
            val fragment = ContainerFragment()
            fragment.arguments = bundleOf("initial_fragment" to initialFragment)
            return fragment
        }
    }

    /**
     * Adds the new fragment and hides the current one instead of removing it, so the hidden one
     * keeps its state. The shown fragment is the primary navigation fragment; back restores the
     * one before.
     */
    fun showChildFragment(fragment: Fragment) {
        // Flushes earlier commits so that primaryNavigationFragment is up to date; the !! below
        // throws if no initial child was ever added.
        childFragmentManager.executePendingTransactions()
        val currentFragment = childFragmentManager.primaryNavigationFragment!!
        val transaction = childFragmentManager.beginTransaction()
        // A random tag keeps tags unique, so the same fragment type can be pushed more than once.
        transaction.add(R.id.fragmentContainer, fragment, UUID.randomUUID().toString())
        transaction.show(fragment)
        transaction.hide(currentFragment)
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.addToBackStack(null)
        transaction.commit()
        childFragmentManager.executePendingTransactions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the manager restores the saved children, so the initial child is added
        // only on a first start.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            val fragment = when (requireArguments().get("initial_fragment")) {
                "gallery" -> (requireActivity() as FragmentHolder).fragment
                "feed" -> CounterFragment().apply {
                    arguments = bundleOf("text" to "10")
                }
                "search" -> SearchFragment()
                "notifications" -> CounterFragment().apply {
                    arguments = bundleOf("text" to "100")
                }
                "profile" -> ProfileFragment().apply {
                    // Requires a signed-in user: a null userId throws here.
                    arguments = bundleOf("user_identifier" to AuthUser.userId!!)
                }
                else -> throw RuntimeException()
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.fragmentContainer, fragment, UUID.randomUUID().toString())
            transaction.show(fragment)
            transaction.setPrimaryNavigationFragment(fragment)
            transaction.commit()
            childFragmentManager.executePendingTransactions()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
