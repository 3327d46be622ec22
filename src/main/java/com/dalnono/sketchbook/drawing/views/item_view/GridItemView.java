/*
 * Supplies the grid layout to ToolItemView, which builds the tool item from it.
 */
package com.dalnono.sketchbook.drawing.views.item_view;

import android.content.Context;
import android.util.AttributeSet;

import app.view.base.ToolItemView;

import com.drawing.sketch.R;

public class GridItemView extends ToolItemView {

    public GridItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * This layout resource is the only thing that differs from ListItemView.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.view_grid_item;
    }
}
