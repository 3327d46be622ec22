package app.feed.holder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemPostBinding

/**
 * The binding is public so the row's views can be filled on bind.
 */
class FooterViewHolder(val binding: ItemPostBinding): RecyclerView.ViewHolder(binding.root)
