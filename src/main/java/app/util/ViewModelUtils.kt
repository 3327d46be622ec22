/*
 * Fetches view models scoped to a fragment. One path uses the standard application factory; the
 * other uses a factory that calls, by reflection, a constructor taking the application and a user
 * identifier.
 */
package app.util

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelUtils {
    /**
     * The fragment's view model of that class, made with the application.
     */
    @JvmStatic
    fun <T : ViewModel> getViewModel(fragment: Fragment, viewModelClass: Class<T>): T =
        ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory(fragment.requireActivity().application))
            .get(viewModelClass)

    /**
     * The fragment's view model of that class for one user, made with (application, userIdentifier).
     */
    @JvmStatic
    fun <T : ViewModel> getViewModelWithArgs(
        fragment: Fragment,
        viewModelClass: Class<T>,
        application: Application,
        userIdentifier: String
    ): T = ViewModelProvider(fragment, object : ViewModelProvider.Factory {
        // Needs a public constructor taking exactly (Application, String), otherwise
        // getConstructor throws NoSuchMethodException. The factory runs only when the fragment has
        // no model of that class yet, so a later call with another userIdentifier returns the
        // earlier instance.
        override fun <V : ViewModel> create(modelClass: Class<V>): V =
            modelClass.getConstructor(Application::class.java, String::class.java)
                .newInstance(application, userIdentifier)
    }).get(viewModelClass)
}

fun <T : ViewModel> Fragment.getViewModel(viewModelClass: Class<T>): T =
    ViewModelUtils.getViewModel(this, viewModelClass)
