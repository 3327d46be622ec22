/*
 * Merges the controller's layer with the layer directly below it into one bitmap the size of the
 * drawing. The result is a bitmap layer trimmed to the rectangle that holds content. It is pushed
 * as a timed step built from a replace-layer action and a move-layer-down action at the layer's
 * index, sized by the result's byte count. The layer must be in the stack and not at index 0,
 * because a layer beneath it is needed. Otherwise an exception is recorded to Crashlytics and the
 * controller closes.
 */
package app.drawing.controller2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import app.bitmap.LayerTile;
import canvas.painter.Painter;
import canvas.painter.GroupPainter;
import canvas.painter.builder.PainterFactory;
import app.drawing.history.commands.LayerListManager;
import app.drawing.history.commands.MoveLayerDownAction;
import app.drawing.history.commands.ReplaceLayerAction;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.Layer;
import app.sequence.TimedStep;

import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;

public final class CropToContentClickListener implements View.OnClickListener {
    public final LayerOpacityController controller;

    public CropToContentClickListener(LayerOpacityController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        LayerOpacityController c = controller;
        PainterFactory painterFactory = new PainterFactory();
        Layer layer = c.layer;
        LayerManager layers = c.getLayers();
        int index = layers.indexOfLayer(layer);
        if (index == -1) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
            c.close(null);
        } else if (index == 0) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
            c.close(null);
        } else {
            // Index 0 was excluded above, so index - 1 names a real layer below. Painters are
            // listed lower layer first, in the order the group painter receives them.
            Painter below = painterFactory.createPainter(layers.getLayer(index - 1));
            Painter current = painterFactory.createPainter(layer);
            Painter[] painters = {below, current};
            Bitmap bitmap = Bitmap.createBitmap(layers.width, layers.height, Bitmap.Config.ARGB_8888);
            new GroupPainter(painters).drawTo(bitmap);
            BitmapLayer result = new BitmapLayer(layers.width, layers.height);
            Rect bounds = BitmapUtils.findContentRect(bitmap);
            // When findContentRect returns null, the result keeps its constructor state, and the
            // merged bitmap is not stored or timestamped.
            if (bounds != null) {
                result.state = new LayerTile(layers.width, layers.height, bitmap, bounds);
                result.updateTimestamp();
            }
            LayerListManager layersManager = new LayerListManager(layers);
            // The index is looked up again. If it is -1, the controller closes without pushing the
            // step.
            int layerIndex = layers.indexOfLayer(c.layer);
            if (layerIndex == -1) {
                c.close(null);
            } else {
                TimedStep command = new TimedStep(new ReplaceLayerAction(layersManager, layerIndex, result), new MoveLayerDownAction(layersManager, layerIndex), LayerListManager.byteSize(result));
                c.pushCommand(command);
            }
        }
    }
}
