/*
 * On click, swaps the bitmap of the controller's layer for a new tile built from only the current
 * tile's maximum width and height, and pushes the change as a command.
 */
package app.drawing.controller2;

import android.view.View;

import app.bitmap.LayerTile;
import app.model.layers.item.BitmapLayer;
import app.drawing.history.commands.LayerEditor;

public final class ApplyTransformClickListener implements View.OnClickListener {
    public final LayerOpacityController controller;

    public ApplyTransformClickListener(LayerOpacityController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        LayerOpacityController c = controller;
        // The cast assumes the controller's layer is a bitmap layer; any other layer type throws
        // ClassCastException.
        BitmapLayer layer = (BitmapLayer) c.layer;
        LayerEditor editor = new LayerEditor(layer);
        LayerTile tile = layer.state;
        c.pushCommand(editor.restoreBitmap(new LayerTile(tile.maxWidth, tile.maxHeight)));
    }
}
