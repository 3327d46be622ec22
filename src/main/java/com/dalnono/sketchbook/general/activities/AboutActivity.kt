/*
 * Shows AboutDialogFragment as this activity's fragment and adds an action-bar Up button that
 * closes the activity.
 */
package com.dalnono.sketchbook.general.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.drawing.list2.AboutDialogFragment
import app.fragment.SingleFragmentActivity

class AboutActivity : SingleFragmentActivity() {

    override fun onSupportNavigateUp(): Boolean {
        // Up just finishes this activity; returning true marks the event handled.
        finish()
        return true
    }

    override fun createFragment(): Fragment = AboutDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if no support action bar exists here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
}
