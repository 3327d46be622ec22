/*
 * Provides one shared DiffUtil callback for UserProfile that compares with equals for both
 * identity and content, so a profile with any changed field is removed and reinserted rather than
 * rebound.
 */
package app.feed.loading

import androidx.recyclerview.widget.DiffUtil

import com.dalnono.sbcommunityapp.model.UserProfile

class UserDiffCallbacks {

    class UserDiffCallbackImpl : DiffUtil.ItemCallback<UserProfile>() {
        override fun areItemsTheSame(
            oldItem: UserProfile,
            newItem: UserProfile
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: UserProfile,
            newItem: UserProfile
        ): Boolean {
            return oldItem == newItem
        }
    }

    companion object{
        val callback:DiffUtil.ItemCallback<UserProfile> = UserDiffCallbackImpl()
    }

}
