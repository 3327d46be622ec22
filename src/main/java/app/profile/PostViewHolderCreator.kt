package app.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.holder.EmptyViewHolder
import app.feed.holder.FooterViewHolder
import app.databinding.ItemPostBinding
import com.drawing.sketch.R

/**
 * Builds one FooterViewHolder per call; the RecyclerView calls it each time it needs a new holder.
 */
class PostViewHolderCreator(private val receiver: EmptyViewHolder) : (ViewGroup) -> RecyclerView.ViewHolder {
    override fun invoke(parent: ViewGroup): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false gives the item RecyclerView layout params but
        // leaves attaching it to the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post, parent, false)
        val binding = ItemPostBinding.bind(view)
        return FooterViewHolder(binding)
    }
}
