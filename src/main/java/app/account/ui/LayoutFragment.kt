/*
 * Fragment base class that takes its layout resource through the constructor.
 */
package app.account.ui

import androidx.fragment.app.Fragment

open class LayoutFragment(layoutId: Int): Fragment(layoutId)
