/*
 * DiffUtil callback that compares two LayerItem lists for LayerListAdapter.refreshItems. Items
 * count as the same row when their long ids match, and their contents count as the same only when
 * both point at the very same Layer and LayerState objects.
 */
package app.layers.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class LayerDiffCallback extends DiffUtil.Callback {

    public List<LayerItem> oldItems;
    public List<LayerItem> newItems;

    public LayerDiffCallback(List<LayerItem> oldItems, List<LayerItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final LayerItem oldItem = oldItems.get(oldItemPosition);
        final LayerItem newItem = newItems.get(newItemPosition);
        // ids are timestamps taken when each item was built, so two rows that carry equal
        // timestamps are treated as the same item.
        return newItem.id == oldItem.id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final LayerItem oldItem = oldItems.get(oldItemPosition);
        final LayerItem newItem = newItems.get(newItemPosition);
        // These are reference comparisons, not equals; for the state row both layer fields are
        // null and so compare equal.
        boolean sameLayer = newItem.layer == oldItem.layer;
        boolean sameGroup = newItem.group == oldItem.group;
        return sameLayer && sameGroup;
    }
}
