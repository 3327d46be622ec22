/*
 * Passes each PagingData from the fragment's view model to its adapter, suspending for the flow's
 * whole lifetime.
 */
package app.userlist

import kotlinx.coroutines.flow.collect

class UserListPagingCollector(private val fragment: UserListFragment) {

    suspend fun collect() {

        val flow = fragment.getViewModel().pagedItems()

        flow.collect { pagingData ->
            fragment.getAdapter().submitData(pagingData)
        }
    }
}
