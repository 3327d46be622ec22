/*
 * RecyclerView adapter for the layer panel. The list has the LayerState row first, then one row
 * per layer in the order copyLayers returns them. Each row is a LayerViewHolder whose height
 * follows the document's aspect ratio. refreshItems rebuilds the list from the LayerManager and
 * lets DiffUtil send only the changed rows to the view, so rows update only when it is called.
 */
package app.layers.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.model.layers.LayerManager;
import app.model.layers.LayerState;
import app.model.layers.item.Layer;

import com.drawing.sketch.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LayerListAdapter extends RecyclerView.Adapter {
    public LayerManager project;
    public LayerAdapterConfig host;
    public List<LayerItem> items;

    public LayerListAdapter(LayerManager project, LayerAdapterConfig host) {
        super();
        this.project = project;
        this.host = host;
        items = buildItems(project);
    }

    public static List<LayerItem> buildItems(LayerManager project) {
        // Capacity is the layer count plus one for the leading state row.
        ArrayList<LayerItem> result = new ArrayList<LayerItem>(project.layers.size() + 1);
        result.add(new LayerItem(project.state));
        List<Layer> layers = project.copyLayers();
        for (Layer layer : layers)
            result.add(new LayerItem(layer));
        return result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(host.context).inflate(R.layout.item_layer, viewGroup, false);
        Resources res = host.context.getResources();
        final int rowWidth = res.getDimensionPixelSize(R.dimen.layer_item_width);
        final int layerImageSidesLength = res.getDimensionPixelSize(R.dimen.layer_image_width);
        final float paddingInLayerImage = res.getDimension(R.dimen.layer_item_padding) * 2;
        // Height of the preview at the fixed image width, plus padding on both sides. For example,
        // image width 60 px, a 1000x2000 document and 8 px padding give 60 / 1000 * 2000 + 16 =
        // 136.
        float layerImageHeight =
                (float) layerImageSidesLength / host.project.width * host.project.height
                        + paddingInLayerImage;
        // The cast truncates toward zero.
        int rowHeight = (int) layerImageHeight;
        // The height is clamped to between one and three image widths. With 60 px that is 60 to
        // 180, so a 2000x500 document (60 / 2000 * 500 + 16 = 31) gets 60.
        rowHeight = Math.min(rowHeight, layerImageSidesLength * 3);
        rowHeight = Math.max(rowHeight, layerImageSidesLength);
        view.setLayoutParams(new RecyclerView.LayoutParams(rowWidth, rowHeight));
        // The row's listeners capture this holder, and this holder's currentLayer is set on each
        // bind.
        return new LayerViewHolder(host.project, view, host.clickListener, host.visibilityListener, host.moreListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LayerViewHolder holder = (LayerViewHolder) viewHolder;
        final LayerItem info = items.get(i);
        Objects.requireNonNull(holder);

        if (info.layer != null) {
            Layer layer = info.layer;

            // currentLayer must be set before updateBackground, which compares it with the
            // selected layer.
            holder.currentLayer = layer;
            holder.layerItemView.setLayer(layer);
            holder.layerItemView.invalidate();

            if (holder.currentLayer.visible) {
                holder.visibilityButton.setImageResource(R.drawable.ic_round_visibility_24);
            } else {
                holder.visibilityButton.setImageResource(R.drawable.ic_round_visibility_off_24);
            }

            holder.moreOptionsButton.setEnabled(true);
            holder.moreOptionsButton.setVisibility(View.VISIBLE);
            holder.updateBackground();

        } else {
            // State row: no layer, a colour taken from backgroundColor, and the more-options button
            // hidden and disabled.
            LayerState state = info.group;

            // With currentLayer null, the click listeners take their background or state branch
            // for this row.
            holder.currentLayer = null;
            holder.layerItemView.setLayer(null);
            holder.layerItemView.setNullLayerColor(state.backgroundColor);
            holder.layerItemView.invalidate();

            if (state.visible) {
                holder.visibilityButton.setImageResource(R.drawable.ic_round_visibility_24);
            } else {
                holder.visibilityButton.setImageResource(R.drawable.ic_round_visibility_off_24);
            }

            holder.moreOptionsButton.setVisibility(View.INVISIBLE);
            holder.moreOptionsButton.setEnabled(false);
            holder.updateBackground();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        LayerViewHolder holder = (LayerViewHolder) viewHolder;
        holder.currentLayer = null;
        holder.layerItemView.setLayer(null);
    }

    /**
     * The new list is built before diffing so that old and new lists can be compared;
     * calculateDiff is given true, so moved rows are dispatched as moves.
     */
    public void refreshItems() {
        final List<LayerItem> oldItems = items;
        this.items = buildItems(this.project);
        final List<LayerItem> newItems = items;
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LayerDiffCallback(oldItems, newItems), true);
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }
}
