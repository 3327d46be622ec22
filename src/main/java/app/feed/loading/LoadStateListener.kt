package app.feed.loading

import androidx.paging.CombinedLoadStates

class LoadStateListener(
    private val adapter:LoadStateFooterAdapter
):(CombinedLoadStates)->Unit{
    /**
     * Mirrors only the append state into the footer, whose single row sits at position 0.
     * Notifications are sent only when the new or old state is an error.
     */
    override fun invoke(loadStates: CombinedLoadStates) {
        // The footer follows the append load state
        val loadState = loadStates.append
        if (adapter.loadState != loadState) {
            // Both checks run before loadState is overwritten below, so the old state must still
            // be stored here.
            val wasError = adapter.isErrorState(adapter.loadState)
            val isError = adapter.isErrorState(loadState)

            if (wasError && !isError) {
                // Remove the load state item when it is no longer shown
                adapter.notifyItemRangeRemoved(0, 1)
            } else if (isError && !wasError) {
                // Add the load state item when it starts being shown
                adapter.notifyItemRangeInserted(0, 1)
            } else if (isError && wasError) {
                // Update the shown load state item
                adapter.notifyItemRangeChanged(0, 1, null)
            }
            // A change between two non-error states is stored without notifying, since no row is
            // shown for either.
            adapter.loadState = loadState
        }
    }
}
