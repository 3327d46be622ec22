/*
 * Before each switch, appends the current fragment's tag to a list restored from the saved Bundle
 * and drops the target's first occurrence, then shows the target.
 */
package app.core.navigation

import android.os.Bundle

internal class BackStackTracker(private val fragments: FragmentSwitcher, savedState: Bundle?) {
    val backStackTags = savedState?.getStringArray("back_stack_tags")?.toMutableList() ?: mutableListOf()


    fun switchFragment(fragmentTag: String) {
        val lastFragmentTag = fragments.currentFragment.tag!!
        backStackTags += lastFragmentTag
        backStackTags -= fragmentTag

        fragments.showFragment(fragmentTag)
    }
}
