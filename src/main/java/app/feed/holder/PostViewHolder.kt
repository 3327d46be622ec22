/*
 * Holds an image-row binding and passes the bound Post to the listener when the post layout is
 * tapped.
 */
package app.feed.holder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemImageBinding
import com.dalnono.sbcommunityapp.model.Post

class PostViewHolder(
    val binding: ItemImageBinding,
    onPostClickedListener: (Post) -> Unit
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be set when binding, before any tap, because the click handler reads it with !!.
     */
    var post: Post? = null

    init {
        binding.postLayout.setOnClickListener {
            onPostClickedListener(post!!)
        }
    }

}
