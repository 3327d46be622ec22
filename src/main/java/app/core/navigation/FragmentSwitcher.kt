package app.core.navigation

import androidx.fragment.app.Fragment
import app.account.ui.ContainerFragment
import f.n.b.a
import f.n.b.a0
import f.n.b.r

internal class FragmentSwitcher(private val fragmentTags: Array<String>, private val fragmentManager: r) {



    fun getCurrentFragment() = fragmentManager.q as ContainerFragment


    /**
     * Show a [Fragment]
     * @param fragmentTag The tag of the fragment that will be shown, one of [fragmentTags]
     */
    fun showFragment(fragmentTag: String) {

        // An unknown tag throws before any transaction is built.
        val fragmentIndex = fragmentTags.indexOf(fragmentTag)
        if (fragmentIndex < 0) throw RuntimeException()


        val ft = a(fragmentManager)

        for (tag in fragmentTags) {


            if (fragmentTag == tag) {
                // Every tag must already be in fragmentManager; a missing one throws here.
                val fragment = fragmentManager.J(tag)!!
                // The target is changed only while its C flag is set, the others only while theirs
                // is clear.
                if (fragment.C) {
                    val attachedManager = fragment.v_2
                    if (attachedManager != null && attachedManager != ft.q) {
                        throw IllegalStateException(
                            "Cannot show Fragment attached to a different FragmentManager. Fragment $fragment is already attached to a FragmentManager."
                        )
                    }
                    // Show the hidden fragment
                    ft.c(a0.a(5, fragment))
                    ft.u(fragment)
                }
            } else {
                val fragment = fragmentManager.J(tag)!!
                if (!fragment.C) {
                    ft.q(fragment)
                }
            }

        }
        // All show and hide steps share this one transaction.
        ft.m()


    }

}
