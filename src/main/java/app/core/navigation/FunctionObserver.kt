package app.core.navigation

import f.q.w

/**
 * Passes each value given to a straight to the wrapped function.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : w<T> {

    override fun a(t: T) {
        function(t)
    }
}
