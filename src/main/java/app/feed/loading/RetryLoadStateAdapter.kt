/*
 * Shows a Paging load state as an extra list row, with a retry action. Each row is a
 * RetryViewHolder built with the shared retry function. Binding always sets the error layout,
 * hiding the progress bar and showing the retry button and error text.
 */
package app.feed.loading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemLoadingStateBinding
import app.feed.holder.RetryViewHolder

class RetryLoadStateAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    override fun getStateViewType(loadState: LoadState): Int {
        // Every load state uses the same view type, 1.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        (holder as RetryViewHolder).apply {
            binding.apply {
                // The loadState argument is ignored here; because only Error states become rows,
                // the error layout is set in every case.
                progressBar.visibility = View.GONE
                retryButton.visibility = View.VISIBLE
                errorTextView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        return RetryViewHolder(
            ItemLoadingStateBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            retry
        )
    }

    // Only an error is shown as a row
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return loadState is LoadState.Error
    }
}
