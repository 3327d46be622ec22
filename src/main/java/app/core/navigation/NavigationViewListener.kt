/*
 * Adapts a lambda to NavigationView's item-selection listener, returning the lambda's result,
 * where true marks the item as selected.
 */
package app.core.navigation

import android.view.MenuItem
import com.google.android.material.navigation.NavigationView

internal class NavigationViewListener(private val listener: (MenuItem) -> Boolean) : NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return listener(menuItem)
    }

}
