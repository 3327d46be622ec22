/*
 * Declares an empty class with no members or behaviour.
 */
package app.feed.holder

class EmptyViewHolder
