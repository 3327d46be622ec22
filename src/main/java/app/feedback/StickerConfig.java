/*
 * Holds, set once at construction, a context, a selection set of ImageRef items, an int limit and
 * the two StickerViewHolder listeners.
 */
package app.feedback;

import android.content.Context;

import app.core.storage.ImageRef;
import app.imaging.SelectionSet;

public class StickerConfig {
    /**
     * The same kind of set that StickerViewHolder checks to decide whether a cell shows its
     * selected overlay.
     */
    public final SelectionSet<ImageRef> items;
    public final int limit;
    public final StickerViewHolder.ItemClickListener clickListener;
    public final StickerViewHolder.ItemLongClickListener longClickListener;
    public final Context context;

    public StickerConfig(
        Context context,
        SelectionSet<ImageRef> items,
        int limit,
        StickerViewHolder.ItemClickListener clickListener,
        StickerViewHolder.ItemLongClickListener longClickListener
    ) {
        this.context = context;
        this.items = items;
        this.limit = limit;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }
}
