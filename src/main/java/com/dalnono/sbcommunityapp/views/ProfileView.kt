/*
 * Lets outside code react when this layout is attached to or detached from a window, through two
 * optional callbacks.
 */
package com.dalnono.sbcommunityapp.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A simple implementation of [ConstraintLayout] which has two listeners, which are [onWindowAttachedListener] and
 * [onWindowDetachedListener].
 */
class ProfileView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    var onWindowAttachedListener: (() -> Unit)? = null
    var onWindowDetachedListener: (() -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Invoked after the superclass finishes attaching; when no listener is set, nothing extra
        // happens.
        onWindowAttachedListener?.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Invoked after the superclass detach work completes.
        onWindowDetachedListener?.invoke()
    }
}
