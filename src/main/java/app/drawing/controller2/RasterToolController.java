/*
 * Adjustment controller for bitmap layers that previews edits through a working transform, matrix.
 * Rendering, the transform handles and the transformer all read matrix. createCommand bakes the
 * layer's pixels through matrix into a new canvas-sized ARGB_8888 bitmap. It then combines the
 * colour filter change and the bitmap replacement into one composite step. The editor reports the
 * layer's left edge, top edge, width and bottom edge from a LayerSize view of the layer.
 */
package app.drawing.controller2;

import android.graphics.Bitmap;
import android.graphics.Paint;

import app.bitmap.LayerTile;
import app.drawing.history.commands.LayerEditor;
import app.gesture.transform.TransformMapper;
import app.model.layers.LayerManager;
import app.model.layers.LayerSize;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.Layer;
import app.sequence.CompositeStep;
import app.sequence.Step;
import app.transform.SingleTransform;
import app.ui.binding.ValueSources;
import app.ui.bounds.BitmapLayerBounds;
import app.ui.transform.MutableTransform;
import app.ui.transform.Transform;
import canvas.painter.Painter;
import canvas.painter.VirtualBitmapPainter;
import canvas.painter.builder.PainterFactory;

import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;

import java.util.Objects;

public class RasterToolController extends AdjustmentController {
    /**
     * Working transform shared by the renderer, the bounds and getTransformer. It starts as an
     * empty MutableTransform.
     */
    public final MutableTransform matrix;

    public RasterToolController(Layer layer, boolean hideCancel) {
        super(layer, hideCancel);
        this.matrix = new MutableTransform();
    }

    @Override
    public Step createCommand() {
        BitmapLayer bitmapLayer = (BitmapLayer) this.layer;
        LayerManager layerManager = getLayers();
        // The target has the canvas size, so any transformed pixels that fall outside the canvas
        // are cut off.
        Bitmap bitmap = Bitmap.createBitmap(layerManager.width, layerManager.height, Bitmap.Config.ARGB_8888);
        MutableTransform transform = this.matrix;
        Objects.requireNonNull(transform);
        TransformMapper mapper = new TransformMapper(transform);
        // 6 is Paint.FILTER_BITMAP_FLAG (2) plus Paint.DITHER_FLAG (4), which smooths pixels that
        // are scaled or rotated during the bake.
        Paint paint = new Paint(6);
        new VirtualBitmapPainter(bitmapLayer.state, paint, mapper).drawTo(bitmap);
        LayerTile wrapWithBounds = BitmapUtils.wrapWithBounds(bitmap);
        LayerEditor editor = new LayerEditor((BitmapLayer) this.layer);
        // The adjustment change is listed before the bitmap replacement in the composite.
        return new CompositeStep(editor.changeAdjustments(this.colorFilter), editor.restoreBitmap(wrapWithBounds));
    }

    @Override
    public Painter getRenderer() {
        Paint paint = this.paint;
        return new PainterFactory().createPainterWithPaintAndTransform((BitmapLayer) this.layer, paint, this.matrix);
    }

    @Override
    public SingleTransform getTransform() {
        BitmapLayer bitmapLayer = (BitmapLayer) this.layer;
        LayerManager layerManager = getLayers();
        // Limits combine the live canvas size with the layer's size measured under the working
        // matrix.
        return new SingleTransform(this.matrix, new WidthGetter(layerManager), new LayerManagerHeightSupplier(layerManager), new BitmapLayerBounds(this.matrix, new LayerSize(bitmapLayer)));
    }

    @Override
    public Layer getLayer() {
        return this.layer;
    }

    @Override
    public ValueSources getEditor() {
        LayerSize toolSettings = new LayerSize((BitmapLayer) this.layer);
        // The four editor values are left, top, width and the bottom edge. The bottom edge is top
        // plus bitmap height, read fresh on each call.
        return new ValueSources(
                toolSettings::getLeft,
                toolSettings::getTop,
                new BitmapWidthSupplier(toolSettings),
                new BottomEdgeGetter(toolSettings)
        );
    }

    @Override
    public Transform getTransformer() {
        return this.matrix;
    }
}
