/*
 * Adapts a Kotlin lambda into a LiveData Observer of untyped values.
 */
package app.account.ui

import androidx.lifecycle.Observer

class LambdaObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(value: Any?) = this.callback(value)
}
