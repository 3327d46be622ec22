/*
 * Forwards each result to whatever callback owner holds at call time, skipping null.
 */
package app.network.util

import kotlin.jvm.internal.Ref

internal class BooleanCallbackAdapter(private val owner: Ref.ObjectRef<((Boolean) -> Unit)?>) : (Boolean) -> Unit {

    override fun invoke(hasInternet: Boolean) {
        owner.element?.invoke(hasInternet)
    }
}
