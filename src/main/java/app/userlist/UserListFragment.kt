package app.userlist

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.holder.UserClickCallback
import app.feed.loading.UserAdapter
import app.viewmodel.UserProfileViewModel
import com.drawing.sketch.R
import kotlinx.coroutines.launch

abstract class UserListFragment : Fragment(R.layout.fragment_user_list) {

    /**
     * One adapter per fragment instance, shared by both collectors, the retry button and
     * swipe-to-refresh.
     */
    private val adapterLazy = lazy {
            UserAdapter(UserClickCallback(UserClickHandler(this)::invoke))
    }

    abstract fun getViewModel() : UserProfileViewModel

    fun getAdapter() : UserAdapter {
        return adapterLazy.value
    }

    companion object {
        // Argument key holding the identifier of the user the list belongs to
        const val KEY_USER_IDENTIFIER = "identifier"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.retryLoadingButton)
            .setOnClickListener {
                getAdapter().retry()
            }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // The spinner is cleared at once because it never tracks load state; the refresh runs
            // in the adapter.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

            getAdapter().refresh()
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.adapter = adapterLazy.value.buildConcatAdapter()
            recyclerView.layoutManager = LinearLayoutManager(
                    requireContext(), RecyclerView.VERTICAL, false
            )

        // These are separate coroutines because collecting the users flow suspends. Run one after
        // the other, the load states would not be collected until that collection returned.
        viewLifecycleOwner.lifecycleScope.launch {
            UserListPagingCollector(this@UserListFragment).collect()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            LoadStateCollector(this@UserListFragment).collect()
        }
    }

}
