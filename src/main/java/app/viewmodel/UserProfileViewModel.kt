package app.viewmodel

import android.app.Application
import androidx.paging.PagingData
import com.dalnono.sbcommunityapp.model.UserProfile
import kotlinx.coroutines.flow.Flow

/**
 * Provides a paged list of user profiles
 */
abstract class UserProfileViewModel(application: Application) : ApiViewModel(application) {
	/**
	 * The returned flow delivers user profiles page by page.
	 */
	abstract fun pagedItems(): Flow<PagingData<UserProfile>>
}
