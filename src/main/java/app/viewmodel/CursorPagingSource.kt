/*
 * Adapts a suspending page loader to Paging 3. The first load passes a null cursor, and each
 * page's returned cursor becomes the key of the next append.
 */
package app.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * Pages that the server hands out by cursor: each page names the cursor of the next, or null at
 * the end. A failed load becomes an error state that the list can retry.
 */
class CursorPagingSource<T : Any>(
    private val loadPage: suspend (cursor: String?) -> Pair<List<T>, String?>
) : PagingSource<String, T>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, T> = try {
        val (items, nextCursor) = loadPage(params.key)
        // A null prevKey means the list only grows forward.
        LoadResult.Page(items, null, nextCursor)
    } catch (e: RuntimeException) {
        LoadResult.Error(e)
    }

    /**
     * A null refresh key makes every refresh start again from the first page rather than near the
     * visible items.
     */
    override fun getRefreshKey(state: PagingState<String, T>): String? = null
}
