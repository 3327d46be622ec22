/*
 * Binds one image cell in a RecyclerView to an ImageRef and a shared selection set. A tap or long
 * press passes the current item to the matching listener, then refreshes the selected overlay from
 * the set. The item field is public and is not set in the constructor, so callers must assign it
 * before binding.
 */
package app.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.core.storage.ImageRef;
import app.imaging.SelectionSet;

import com.drawing.sketch.R;

public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
    public final SelectionSet<ImageRef> itemList;
    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;
    public final View selectedOverlay;
    /**
     * Null until a caller assigns it; clicks and updateSelection use whatever it holds at that
     * moment.
     */
    public ImageRef item;
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public interface ItemClickListener {
        void onItemClick(ImageRef image);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(ImageRef image);
    }

    public StickerViewHolder(
        View itemView,
        SelectionSet<ImageRef> itemList,
        ItemClickListener clickListener,
        ItemLongClickListener longClickListener
    ) {
        super(itemView);
        this.itemList = itemList;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.imageView = itemView.findViewById(R.id.image_view);
        this.progressBar = itemView.findViewById(R.id.progress_bar);
        // Hidden from the start; nothing in this class makes it visible again.
        progressBar.setVisibility(View.GONE);
        selectedOverlay = itemView.findViewById(R.id.selected_sticker);
    }

    /**
     * Shows the overlay only while the set's items contain the current item, and hides it
     * otherwise.
     */
    public final void updateSelection() {
        if (itemList.items.contains(item)) {
            selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            selectedOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        clickListener.onItemClick(item);
        // Runs after the listener so that any change the listener makes to the selection is shown
        // at once.
        updateSelection();
    }

    @Override
    public boolean onLongClick(View v) {
        longClickListener.onItemLongClick(item);
        updateSelection();
        // Returning true consumes the long press, so Android does not also deliver it as a click.
        return true;
    }
}
