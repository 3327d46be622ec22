package app.viewmodel

import androidx.paging.PagingData
import com.dalnono.sbcommunityapp.model.Post
import kotlinx.coroutines.flow.Flow

/**
 * The protected constructor limits creation to subclasses; passes null to PostFeedViewModel.
 */
class PostsViewModel protected constructor() : PostFeedViewModel(null) {
    /**
     * Provides no stream of posts
     */
    override fun posts(): Flow<PagingData<Post>>? {
        return null
    }
}
