package app.userlist

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.drawing.sketch.R

class LoadStateCollector(private val fragment: UserListFragment) {
    suspend fun collect() {
        fragment.getListViewModel().addLoadStateListener { loadStates ->

            fragment.apply {

                val refresh = loadStates.a_4
                // Both views are hidden on every load-state change, before the check below.
                requireView().findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.loadingFailedView).visibility = View.GONE

                // When refresh is f.t.d_2.a, the listener throws instead of showing
                // loadingFailedView.
                if (refresh is f.t.d_2.a) {
                    throw RuntimeException()
                }

            }

        }
    }
}
