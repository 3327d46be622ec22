/*
 * Checks that when a later page of a paged user list fails to load, a footer row appears, and that
 * its retry button loads the missing page. A Pager feeds a CursorPagingSource's pages into
 * UserAdapter from the activity's lifecycleScope. The RecyclerView shows the concat adapter from
 * buildConcatAdapter, so its count is the users plus any footer row. The source fails every
 * non-null cursor while serverDown is set, so only the first page loads until the flag is cleared.
 */
package app.feed

import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.waitUntil
import app.exception.ChainedException
import app.feed.holder.UserClickCallback
import app.feed.loading.UserAdapter
import app.viewmodel.CursorPagingSource
import com.dalnono.sbcommunityapp.model.UserProfile
import com.drawing.sketch.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadStateFooterTest {
    private fun user(id: String) = UserProfile(id, "user$id", "User $id", null, 0, 0, 0, null, null, null, null, null)

    @Test
    fun aFailedPageShowsARowWhoseRetryLoadsIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = UserAdapter(UserClickCallback {})
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter.buildConcatAdapter()
        }
        activity.setContentView(list)
        var serverDown = true
        val pager = Pager(PagingConfig(pageSize = 1, prefetchDistance = 1, initialLoadSize = 1)) {
            // With page and initial sizes of 1, the first load gives user "0" and next cursor "1".
            // Cursor "1" throws while serverDown is set, and afterwards gives user "1" with a null
            // next key, which ends paging.
            CursorPagingSource { cursor ->
                if (cursor != null && serverDown) throw ChainedException(null)
                listOf(user(cursor ?: "0")) to (if (cursor == null) "1" else null)
            }
        }
        activity.lifecycleScope.launch { pager.flow.collectLatest { adapter.submitData(it) } }

        // A count of 2 here is one user plus the footer. Waiting for the holder at position 1
        // makes sure the footer is laid out before its button is clicked.
        waitUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // UserAdapter's own count holds only users, so the footer is not counted here.
        assertEquals(1, adapter.itemCount)
        // This is cleared before the click; otherwise the retried load would throw again.
        serverDown = false
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.retryButton).performClick()
        waitUntil { adapter.itemCount == 2 }
        // Two users and a concat count of 2 means the footer row has gone.
        waitUntil { list.adapter!!.itemCount == 2 }
    }
}
