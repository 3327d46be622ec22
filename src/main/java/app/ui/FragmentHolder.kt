package app.ui

import androidx.fragment.app.Fragment

/**
 * Lets callers reach a Fragment without knowing the implementing type.
 */
interface FragmentHolder {
    val fragment: Fragment
}
