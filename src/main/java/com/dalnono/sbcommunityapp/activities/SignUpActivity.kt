package com.dalnono.sbcommunityapp.activities

import android.os.Bundle
import app.account.ui.SignUpFragment
import com.drawing.sketch.R
import f.b.c.g_2
import f.n.b.a
import f.n.b.a0

/**
 * Shows SignUpFragment in R.id.fragmentContainer, which the activity_fragment layout must define.
 */
class SignUpActivity : g_2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // Check if the fragment container is empty
        if (t().I(R.id.fragmentContainer) == null) {
            // Create and add the fragment if the container is empty
            val transaction: a0 = a(t())
            // A new fragment is built only when the lookup returns null; otherwise the container
            // is left untouched.
            transaction.b(R.id.fragmentContainer, SignUpFragment())
            transaction.e()
        }
    }
}
