/*
 * Returns a new SignInFragment from createFragment so the inherited base activity can host it.
 */
package com.dalnono.sbcommunityapp.activities

import androidx.fragment.app.Fragment
import app.account.ui.SignInFragment
import app.fragment.SingleFragmentActivity

class SignInActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return SignInFragment()
    }
}
