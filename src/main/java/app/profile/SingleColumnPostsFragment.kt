/*
 * Fixes the post grid to one column and supplies a single PostViewHolderCreator, built through
 * AdapterCreator the first time it is requested.
 */
package app.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.holder.EmptyViewHolder

abstract class SingleColumnPostsFragment: PostsFragmentBase() {



    override fun getSpanCount(): Int = SPAN_COUNT

    override fun createViewHolderFactory(): (ViewGroup) -> RecyclerView.ViewHolder {
        return viewHolderFactory
    }

    /**
     * Lazy, so every createViewHolderFactory call on one fragment returns the same creator
     * instance.
     */
    val viewHolderFactory by lazy(AdapterCreator)

    private object AdapterCreator : () -> PostViewHolderCreator {
        override fun invoke(): PostViewHolderCreator {
            return PostViewHolderCreator(EmptyViewHolder())
        }

    }

    private companion object {
        const val SPAN_COUNT = 1

    }

}
