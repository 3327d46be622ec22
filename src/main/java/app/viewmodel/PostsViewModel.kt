/*
 * Pages one user's posts from the account repository, following a cursor from page to page.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.account.api.AccountModel
import app.auth.AuthUser
import com.dalnono.sbcommunityapp.model.Post
import kotlinx.coroutines.flow.Flow

/**
 * One user's posts, newest first.
 */
class PostsViewModel(application: Application, userIdentifier: String) : PostFeedViewModel(application) {
    /**
     * Credentials are passed as a function reference, not as a value read now.
     */
    private val repository = AccountModel(AuthUser::credentials)

    /**
     * Pages hold 12 items, and each load turns the repository response into a pair of that page's
     * posts and the next cursor. cachedIn keeps loaded pages for the ViewModel's lifetime.
     */
    private val posts = Pager(PagingConfig(pageSize = 12)) {
        CursorPagingSource { cursor ->
            repository.getPosts(userIdentifier, cursor).let { it.posts to it.nextCursor }
        }
    }.flow.cachedIn(viewModelScope)

    /**
     * Returns the same cached flow on every call, so all collectors share the loaded pages.
     */
    override fun posts(): Flow<PagingData<Post>> = posts
}
