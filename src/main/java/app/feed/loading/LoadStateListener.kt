package app.feed.loading

import androidx.paging.CombinedLoadStates

class LoadStateListener(
    private val adapter:RetryLoadStateAdapter
):(CombinedLoadStates)->Unit{
    /**
     * Mirrors only the append state into the footer, whose single row sits at position 0. The
     * footer's loadState setter inserts, removes or changes that row when the new or old state is
     * an error.
     */
    override fun invoke(loadStates: CombinedLoadStates) {
        // The footer follows the append load state
        val loadState = loadStates.append
        if (adapter.loadState != loadState) {
            adapter.loadState = loadState
        }
    }
}
