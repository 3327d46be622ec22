package app.feed.holder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PostBinding
import com.dalnono.sbcommunityapp.model.Post

class PostViewHolder(
    private val binding: PostBinding,
    onPostClickedListener: (Post) -> Unit
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be set before the layout is clicked, or the click throws.
     */
    var post: Post? = null

    init {
        binding.postLayout.setOnClickListener {
            onPostClickedListener(post!!)
        }
    }

}
