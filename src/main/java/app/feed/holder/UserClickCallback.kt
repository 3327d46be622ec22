/*
 * Wraps one callback that takes a String.
 */
package app.feed.holder

class UserClickCallback(
    val onItemClicked: (String) -> Unit
)
