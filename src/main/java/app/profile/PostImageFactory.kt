/*
 * Builds view holders for a grid of square post images. Each cell is sized from the parent's
 * current width when its holder is created, and taps go to the given click handler.
 */
package app.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.ItemImageBinding
import app.feed.holder.PostViewHolder
import com.drawing.sketch.R
import com.dalnono.sbcommunityapp.model.Post

class PostImageFactory(private val spanCount: Int, private val onPostClicked: (Post) -> Unit): (ViewGroup) -> PostViewHolder{
    override fun invoke(parent: ViewGroup): PostViewHolder {
        val context = parent.context
        val width = parent.width - parent.paddingLeft-parent.paddingRight
        // Four times the one_dp dimension, applied as the margin on every side of a cell.
        val margin = context.resources.getDimensionPixelSize(R.dimen.one_dp)*4

        // Square cell size: the available width split into columns, minus the margins on both sides
        val dimension = width/spanCount - margin*2
        val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.apply {
            layoutParams = GridLayoutManager.LayoutParams(dimension, dimension).apply {
                setMargins(margin,margin,margin,margin)
            }
        }
        return PostViewHolder(binding,onPostClicked)
    }
}
