/*
 * Wraps an inflated ad row binding as a RecyclerView holder of its root view.
 */
package app.feed.holder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemAdBinding

internal class BindingViewHolder(
    binding: ItemAdBinding
): RecyclerView.ViewHolder(binding.root)
