/*
 * Base for view models that expose a paged stream of posts.
 */
package app.viewmodel

import android.app.Application
import androidx.paging.PagingData
import com.dalnono.sbcommunityapp.model.Post
import kotlinx.coroutines.flow.Flow

abstract class PostFeedViewModel(application: Application) : ApiViewModel(application) {
    abstract fun posts(): Flow<PagingData<Post>>
}
