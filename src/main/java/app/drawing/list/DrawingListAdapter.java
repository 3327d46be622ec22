/*
 * Backs the drawing grid with a list of ImageRef entries. When RateUsHelper.shouldAsk() holds, it
 * also holds one null entry that stands for a rate-us card. setDrawings rebuilds that list and
 * lets DiffUtil turn the change into item updates, and removeRateUs drops the card through the
 * same path. View type 0 builds square drawing cells sized from the parent's width, and type 1
 * builds the rate-us view.
 */
package app.drawing.list;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.RateUsHelper;
import app.feedback.RateUsConfig;
import app.feedback.RateUsViewHolder;
import app.feedback.StickerConfig;
import app.feedback.StickerViewHolder;
import app.core.storage.ImageRef;

import com.squareup.picasso.Picasso;

import com.drawing.sketch.R;

import androidx.recyclerview.widget.DiffUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawingListAdapter extends RecyclerView.Adapter {
    public StickerConfig viewHolderConfig;
    public RateUsConfig rateUsConfig;
    /**
     * setDrawings copies the caller's elements into this list rather than keeping the caller's
     * list.
     */
    public List<ImageRef> drawings = new ArrayList<>();

    public DrawingListAdapter(StickerConfig viewHolderConfig, RateUsConfig rateUsConfig) {
        this.viewHolderConfig = viewHolderConfig;
        this.rateUsConfig = rateUsConfig;
    }

    @Override
    public int getItemCount() {
        return drawings.size();
    }

    @Override
    public int getItemViewType(int position) {
        //null represent rate us item
        return drawings.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // The rate-us card has no per-position data to bind.
        if (viewType == 1) return;

        ImageRef drawing = drawings.get(position);
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        viewHolder.item = drawing;

        // With both paths set, the spinner is hidden and the preview file is loaded into the cell.
        if (drawing.previewPath != null && drawing.fullImagePath != null) {
            viewHolder.progressBar.setVisibility(View.GONE);
            Picasso.get()
                    .load(new File(drawing.previewPath))
                    .into(viewHolder.imageView, null);
        }
        else {
            // Only the case with exactly one path set is reported; with neither set, the cell just
            // shows the spinner.
            if (drawing.previewPath != null || drawing.fullImagePath != null) FirebaseCrashlytics.getInstance().recordException(new Exception());

            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // Clears any bitmap left from the drawing this recycled holder showed before.
            viewHolder.imageView.setImageBitmap(null);
        }

        viewHolder.updateSelection();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            StickerConfig config = this.viewHolderConfig;
            // Parent width without padding divided by the number of cards per row, minus the card margins
            int totalWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int cardMargin = config.context.getResources().getDimensionPixelSize(R.dimen.one_dp) * 4;
            // Example: a parent 1080 px wide with no padding, one_dp of 3 px and limit 3 gives
            // cardMargin 12 and width 1080 / 3 - 24 = 336.
            int width = totalWidth / config.limit - cardMargin * 2;
            View v = LayoutInflater.from(config.context).inflate(R.layout.item_drawing, parent, false);
            GridLayoutManager.LayoutParams iconParams = new GridLayoutManager.LayoutParams(width, width);
            iconParams.rightMargin = iconParams.leftMargin = iconParams.topMargin = iconParams.bottomMargin = cardMargin;
            v.setLayoutParams(iconParams);

            return new StickerViewHolder(v, config.items, config.clickListener, config.longClickListener);
        }

        RateUsConfig config = this.rateUsConfig;
        View v = LayoutInflater.from(config.context).inflate(R.layout.rate_us_view, parent, false);
        return new RateUsViewHolder(v, config.listener);
    }

    public void removeRateUs() {
        List<ImageRef> newDrawings = new ArrayList<>(this.drawings);

        // List.remove(null) drops the first null and returns false when there is none, meaning the
        // card is not in the list.
        if (!newDrawings.remove(null)) throw new IllegalStateException("Trying to remove rateUs item while it does not exists");

        setDrawings(newDrawings);
    }

    public void setDrawings(List<ImageRef> drawings) {

        // The snapshot is needed because the list below is cleared in place; without it DiffUtil
        // would compare the new list with itself.
        List<ImageRef> old = new ArrayList<>(this.drawings);

        this.drawings.clear();
        this.drawings.addAll(drawings);

        // Example: 10 drawings become 11 entries with null at index 6, while 4 drawings get null
        // appended at index 4.
        if (RateUsHelper.shouldAsk()) {
            //Add rate us item at position 6 of the list, or at the end of a shorter list
            if (this.drawings.size() >= 6) this.drawings.add(6, null);
            else this.drawings.add(this.drawings.size(), null);
        }

        // Move detection is on, and the diff is computed on the calling thread before the updates
        // reach the RecyclerView.
        DiffUtil
                .calculateDiff(new DrawingDiffCallback(old, this.drawings), true)
                .dispatchUpdatesTo(this);
    }
}
