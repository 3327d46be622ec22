/*
 * Watches the adapter's load states for as long as collect() stays suspended, and shows or hides
 * the fragment's loading and failure views to match the refresh state.
 */
package app.userlist

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.paging.LoadState
import com.drawing.sketch.R

class LoadStateCollector(private val fragment: UserListFragment) {
    suspend fun collect() {
        fragment.getAdapter().loadStateFlow.collect { loadStates ->

            fragment.apply {

                val refresh = loadStates.refresh
                // Both views are hidden again on each emission, so the failure view goes away once
                // a retry moves refresh out of the Error state.
                requireView().findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.loadingFailedView).visibility = View.GONE

                // A failed refresh shows loadingFailedView, whose button retries.
                if (refresh is LoadState.Error) {
                    requireView().findViewById<LinearLayout>(R.id.loadingFailedView).visibility = View.VISIBLE
                }

            }

        }
    }
}
