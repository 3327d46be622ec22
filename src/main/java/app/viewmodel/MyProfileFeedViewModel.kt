/*
 * Pages through the followers of userIdentifier, twenty at a time, for a list screen that collects
 * pagedItems().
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
import com.dalnono.sbcommunityapp.model.UserProfile
import kotlinx.coroutines.flow.Flow

/**
 * The users who follow the user.
 */
class MyProfileFeedViewModel(application: Application, userIdentifier: String) : UserProfileViewModel(application)
{
    /**
     * Requests carry the signed-in user's credentials, read through the AuthUser::credentials
     * reference.
     */
    private val repository = AccountModel(AuthUser::credentials)

    /**
     * Each page request passes the previous page's nextCursor, and cachedIn keeps loaded pages for
     * the view model's lifetime so new collectors reuse them.
     */
    private val users = Pager(PagingConfig(pageSize = 20)) {
        CursorPagingSource { cursor ->
            repository.getFollowers(userIdentifier, cursor).let { it.users to it.nextCursor }
        }
    }.flow.cachedIn(viewModelScope)

    override fun pagedItems(): Flow<PagingData<UserProfile>>
    {
        return users
    }
}
