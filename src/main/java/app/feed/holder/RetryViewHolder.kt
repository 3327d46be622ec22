/*
 * Holds a loading-state row binding and calls the given retry function whenever its retry button
 * is tapped.
 */
package app.feed.holder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemLoadingStateBinding

class RetryViewHolder(
    val binding: ItemLoadingStateBinding,
    private val retry: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.retryButton.setOnClickListener {
            retry()
        }
    }
}
