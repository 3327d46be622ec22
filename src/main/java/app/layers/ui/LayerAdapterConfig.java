/*
 * Bundle of context, layer manager and three listener targets that LayerListAdapter reads each
 * time it inflates a row and passes to the new LayerViewHolder. The fields are mutable, so a
 * change affects only rows created after it.
 */
package app.layers.ui;

import android.content.Context;

import app.model.layers.LayerManager;

public class LayerAdapterConfig {
    public Context context;
    public LayerManager project;
    public LayerViewHolder.ClickTarget clickListener;
    public LayerViewHolder.VisibilityTarget visibilityListener;
    public LayerViewHolder.MoreOptionsTarget moreListener;

    public LayerAdapterConfig(Context context, LayerManager project, LayerViewHolder.ClickTarget clickListener, LayerViewHolder.VisibilityTarget visibilityListener, LayerViewHolder.MoreOptionsTarget moreListener) {
        this.context = context;
        this.project = project;
        this.clickListener = clickListener;
        this.visibilityListener = visibilityListener;
        this.moreListener = moreListener;
    }

}
