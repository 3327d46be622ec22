package app.feed.holder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemPostBinding

/**
 * The binding is public so the footer views can be filled on bind.
 */
class FooterViewHolder(val binding: ItemPostBinding): RecyclerView.ViewHolder(binding.root)
