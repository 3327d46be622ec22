package com.dalnono.sbcommunityapp.activities

import android.os.Bundle
import app.account.ui.SignUpFragment
import com.drawing.sketch.R
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

/**
 * Shows SignUpFragment in R.id.fragmentContainer, which the activity_fragment layout must define.
 */
class SignUpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // Check if the fragment container is empty
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            // Create and add the fragment if the container is empty
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            // A new fragment is built only when the lookup returns null; otherwise the container
            // is left untouched.
            transaction.add(R.id.fragmentContainer, SignUpFragment())
            transaction.commit()
        }
    }
}
