/*
 * Hosts TrashFragment through createFragment and adds an action-bar Up button that closes the
 * activity rather than opening another screen.
 */
package com.dalnono.sketchbook.general.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.drawing.list2.TrashFragment
import app.fragment.SingleFragmentActivity

class DeletedDrawingListActivity : SingleFragmentActivity() {

    override fun onSupportNavigateUp(): Boolean {
        // Returning true reports the Up event as handled.
        finish()
        return true
    }

    override fun createFragment(): Fragment {
        return TrashFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the theme provides no support action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
}
