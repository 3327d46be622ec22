package app.viewmodel

import androidx.paging.PagingData
import com.dalnono.sbcommunityapp.model.UserProfile
import kotlinx.coroutines.flow.Flow

class MyProfileFeedViewModel protected constructor() : UserProfileFeedViewModel(null)
{
    override fun pagedItems(): Flow<PagingData<UserProfile>>?
    {
        return null
    }
}
