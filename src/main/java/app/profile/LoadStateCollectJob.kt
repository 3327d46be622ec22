/*
 * Keeps the fragment's status overlays in step with the adapter's paging load state, resetting
 * them on every emission and showing the failure view only for a failed refresh.
 */
package app.profile

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.paging.LoadState
import com.drawing.sketch.R
import kotlinx.coroutines.flow.collect

class LoadStateCollectJob(private val fragment: PostsFragmentBase) {

    suspend fun run() {
        fragment.adapter.loadStateFlow.collect { loadState ->
            val refreshState = loadState.refresh
            val view = fragment.requireView()
            // Hiding all three overlays first means a later non-error state, such as a successful
            // retry, clears an earlier failure.
            view.findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
            val loadingFailedView = view.findViewById<LinearLayout>(R.id.loadingFailedView)
            loadingFailedView.visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.userNotFoundView).visibility = View.GONE
            // A failed refresh shows loadingFailedView, whose button reloads
            if (refreshState is LoadState.Error) {
                loadingFailedView.visibility = View.VISIBLE
            }
        }
    }
}
