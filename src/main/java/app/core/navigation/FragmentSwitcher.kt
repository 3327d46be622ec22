package app.core.navigation

import androidx.fragment.app.Fragment
import app.account.ui.ContainerFragment
import androidx.fragment.app.FragmentManager

internal class FragmentSwitcher(val fragmentTags: Array<String>, val fragmentManager: FragmentManager) {



    val currentFragment get() = fragmentManager.primaryNavigationFragment as ContainerFragment


    /**
     * Show a [Fragment]
     * @param fragmentTag The tag of the fragment that will be shown, one of [fragmentTags]
     */
    fun showFragment(fragmentTag: String) {

        // An unknown tag throws before any transaction is built.
        val fragmentIndex = fragmentTags.indexOf(fragmentTag)
        if (fragmentIndex < 0) throw RuntimeException()


        val ft = fragmentManager.beginTransaction()

        for (tag in fragmentTags) {


            if (fragmentTag == tag) {
                // Every tag must already be in fragmentManager; a missing one throws here.
                val fragment = fragmentManager.findFragmentByTag(tag)!!
                // The target is changed only while it is hidden, the others only while they are
                // shown.
                if (fragment.isHidden) {
                    // Show the hidden fragment
                    ft.show(fragment)
                    ft.setPrimaryNavigationFragment(fragment)
                }
            } else {
                val fragment = fragmentManager.findFragmentByTag(tag)!!
                if (!fragment.isHidden) {
                    ft.hide(fragment)
                }
            }

        }
        // All show and hide steps share this one transaction.
        ft.commitNow()


    }

}
