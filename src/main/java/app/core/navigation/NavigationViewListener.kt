package app.core.navigation

import android.view.MenuItem
import com.google.android.material.navigation.NavigationView

internal class NavigationViewListener(private val listener: (MenuItem) -> Boolean) : NavigationView.a {

    /**
     * Passes each MenuItem to the lambda and returns its Boolean unchanged.
     */
    override fun a(menuItem: MenuItem): Boolean {
        return listener(menuItem)
    }

}
