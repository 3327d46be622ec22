/*
 * Holds one layer row's views: the preview, a visibility button and a more-options button. The
 * constructor wires each one to a listener that keeps a reference to this holder. The listeners
 * read currentLayer when clicked, so the adapter's bind and recycle steps decide which layer a tap
 * acts on.
 */
package app.layers.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.layers.LayerManager;
import app.model.layers.item.Layer;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.layer_manager.LayerItemView;

public class LayerViewHolder extends RecyclerView.ViewHolder {
    /**
     * This field hides RecyclerView.ViewHolder's itemView but is assigned the same view.
     */
    public final View itemView;
    public final LayerItemView layerItemView;
    public final ImageView visibilityButton;
    public final ImageView moreOptionsButton;
    public final LayerManager project;
    /**
     * null for the state row and after recycling.
     */
    public Layer currentLayer;

    public LayerViewHolder(LayerManager project, View itemView, ClickTarget clickListener,
                           VisibilityTarget visibilityListener, MoreOptionsTarget moreListener) {
        super(itemView);
        {
            this.project = project;
        }
        {
            this.itemView = itemView;

            this.layerItemView = itemView.findViewById(R.id.layer_item_view);
            {
                layerItemView.setOnClickListener(new LayerClickListener(this, clickListener));
            }

            this.visibilityButton = itemView.findViewById(R.id.visibility);
            {
                visibilityButton.setOnClickListener(new LayerVisibilityListener(this, visibilityListener));
            }

            this.moreOptionsButton = itemView.findViewById(R.id.more_options);
            {
                moreOptionsButton.setOnClickListener(new LayerMoreClickListener(this, moreListener));
            }
        }
    }

    /**
     * The row is highlighted only when currentLayer is the very same object as the manager's
     * selected layer. The state row is always transparent.
     */
    public void updateBackground() {
        if (currentLayer == null) {
            itemView.setBackgroundResource(R.color.transparent);
        } else if (currentLayer == project.getSelectedLayer()) {
            itemView.setBackgroundResource(R.color.selectedLayerBackground);
        } else {
            itemView.setBackgroundResource(R.color.transparent);
        }

    }

    /**
     * The three target interfaces have no methods; each listener casts its target to a concrete
     * handler type to reach the activity.
     */
    public interface ClickTarget {
    }

    public interface VisibilityTarget {
    }

    public interface MoreOptionsTarget {
    }
}
