package app.core.navigation

import androidx.lifecycle.Observer

/**
 * Passes each value given to onChanged straight to the wrapped function.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        function(t)
    }
}
