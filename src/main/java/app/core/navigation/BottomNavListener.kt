/*
 * Adapts a lambda to BottomNavigationView's item-selection listener; the lambda's result decides
 * whether the item is shown as selected.
 */
package app.core.navigation

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView

internal class BottomNavListener(private val listener: (MenuItem) -> Boolean) :
    BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return listener(menuItem)
    }
}
