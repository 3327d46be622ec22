/*
 * Holds a user row binding and reports a tap anywhere on the row with the bound profile's id.
 */
package app.feed.holder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemUserBinding
import com.dalnono.sbcommunityapp.model.UserProfile

class UserViewHolder(
    val binding: ItemUserBinding,
    onItemClicked: (String) -> Unit
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be assigned before the first tap, since reading an unassigned lateinit property throws.
     */
    lateinit var userProfile: UserProfile

    init {
        binding.apply {
            root.setOnClickListener {
                onItemClicked(userProfile.id)
            }
        }
    }
}
