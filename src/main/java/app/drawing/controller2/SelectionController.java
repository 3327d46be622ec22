/*
 * Lets the user draw a selection over one layer with rectangle, ellipse, freehand or transform
 * tools, in replace, add or remove mode. All tools edit the single selection mask.
 * applyTouchHandler rebuilds the active handler from toolType and combineMode, so it must run
 * again after either value changes. buildSelection maps a copy of the mask into layer coordinates
 * for a SelectionRenderer. getRasterLayer turns text and image layers into a bitmap layer, and
 * createApplyCommand produces the resulting step.
 */
package app.drawing.controller2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import app.drawing.history.commands.LayerListManager;
import app.drawing.selection.PathMask;
import app.drawing.selection.SelectionRenderer;
import app.drawing.selection.tool.FreehandTouchHandler;
import app.drawing.selection.tool.ShapeTouchHandler;
import app.drawing.selection.tool.TouchHandler;
import app.drawing.selection.tool.wrap.SelectionToolFactory;
import app.drawing.selection.tool.wrap.GestureTouchHandler;
import app.drawing.selection2.SelectionTouchHandler;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ColorAdjustment;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.model.layers.item.TextLayer;
import app.sequence.Step;
import app.ui.CoroutineUtils;
import app.ui.transform.MutableTransform;
import canvas.painter.builder.PainterFactory;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.selection_tool.SelectionView;

public class SelectionController extends BaseController {

    public final Layer layer;

    /**
     * The one mask every touch handler edits; buildSelection works on a copy, so this one stays in
     * screen coordinates.
     */
    public final PathMask selection = new PathMask();

    public SelectionView selectionView;
    /**
     * Built in onLoad; applyTouchHandler reads its pipeline and host, so onLoad must have run
     * first.
     */
    public SelectionToolFactory touchHandler;
    public ImageView selectionModeButton;
    public ImageView transformTool;
    public ImageView freeHandTool;
    public ImageView circleTool;
    public ImageView squareTool;

    // 0 = replace, 1 = add, 2 = remove
    public int combineMode = 0;
    // 0 = rectangle, 1 = ellipse, 2 = free hand, 3 = transform
    public int toolType = 2;

    public SelectionController(Layer layer) {
        this.layer = layer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.drawing_controller_selection_tool;
    }

    @Override
    public void onLoad() {
        LayerManager layers = getLayers();
        MutableTransform transform = this.getCanvasTransform();
        touchHandler = new SelectionToolFactory(layers, transform,
                new ViewWidthSupplier(this), new ViewHeightSupplier(this),
                new SelectionToolHost(this), selection);
    }

    /**
     * The three calls at the end each throw on toolType or combineMode values outside the listed
     * codes.
     */
    @Override
    public void onViewCreated() {
        selectionView = (SelectionView) findViewById(R.id.selection_view);

        findViewById(R.id.copy).setOnClickListener(new CopySelectionClickListener(this));
        findViewById(R.id.cut).setOnClickListener(new ApplyFilterClickListener(this));
        findViewById(R.id.delete).setOnClickListener(new ConfirmSelectionListener(this));
        findViewById(R.id.close).setOnClickListener(new ClearSelectionClickListener(this));

        freeHandTool = (ImageView) findViewById(R.id.free_hand_tool);
        freeHandTool.setOnClickListener(new SelectModeTwoListener(this));

        squareTool = (ImageView) findViewById(R.id.square_tool);
        squareTool.setOnClickListener(new SetModeZeroClickListener(this));

        circleTool = (ImageView) findViewById(R.id.circle_tool);
        circleTool.setOnClickListener(new SelectModeOneListener(this));

        transformTool = (ImageView) findViewById(R.id.transform_tool);
        transformTool.setOnClickListener(new SetModeThreeClickListener(this));


        selectionModeButton = (ImageView) findViewById(R.id.selection_mode);
        selectionModeButton.setOnClickListener(new OpenSettingsClickListener(this));

        findViewById(R.id.invert_selection).setOnClickListener(new ToggleFlagClickListener(this));

        updateToolHighlight();
        applyTouchHandler();

        updateModeIcon();
    }

    /**
     * Rectangle and ellipse share ShapeTouchHandler, which receives toolType to tell them apart;
     * combineMode is passed by value, so the handler keeps the mode it was built with.
     */
    public final void applyTouchHandler() {
        TouchHandler handler;
        switch (toolType) {
            case 0:
            case 1:
                handler = new ShapeTouchHandler(selectionView, selection, combineMode, toolType);
                break;
            case 2:
                handler = new FreehandTouchHandler(selectionView, selection, combineMode);
                break;
            case 3:
                handler = new SelectionTouchHandler(selectionView, selection);
                break;
            default:
                throw new RuntimeException();
        }
        // Every tool but transform is wrapped in GestureTouchHandler with the factory's pipeline
        // and host.
        if (toolType != 3) {
            handler = new GestureTouchHandler(touchHandler.pipeline, handler, touchHandler.host);
        }
        selectionView.setTouchHandler(handler);
    }

    /**
     * A pan or zoom moved the canvas, so it is redrawn.
     */
    public final void onGestureHandled() {
        invalidateView();
    }

    /**
     * Places the new layer directly above this controller's layer; if indexOfLayer returns -1, it
     * goes to index 0.
     */
    public final Step createAddLayerCommand(Layer newLayer) {
        int index = getLayers().indexOfLayer(layer) + 1;
        return new LayerListManager(getLayers()).addLayer(newLayer, index);
    }

    /**
     * Example with translate (100, 50), no rotation and scale 2: screen point (300, 250) is
     * shifted to (200, 200) and then scaled to (100, 100). The copy keeps the live mask untouched.
     */
    public final SelectionRenderer buildSelection(BitmapLayer target, boolean feather) {
        PathMask copy = new PathMask();
        copy.mask.set(selection.mask);
        copy.inverted = selection.inverted;
        MutableTransform transform = getCanvasTransform();

        // map the selection from screen coordinates to layer coordinates
        Matrix m = new Matrix();
        m.reset();
        m.preTranslate(-transform.getTranslateX(), -transform.getTranslateY());
        m.postRotate(-transform.getRotation());
        m.postScale(1.0f / transform.getScaleX(), 1.0f / transform.getScaleY());
        copy.mask.transform(m);
        return new SelectionRenderer(copy, target, feather);
    }

    /**
     * A bitmap layer is returned as it is. A text layer is drawn with a copy of its paint into a
     * new ARGB_8888 bitmap the size of the document. An image layer is rendered at document size.
     * Both are wrapped with their own adjustments, and any other type throws.
     */
    public final BitmapLayer getRasterLayer() {
        BitmapLayer layer;
        if (this.layer instanceof BitmapLayer) {
            layer = (BitmapLayer) this.layer;
        } else {
            LayerManager model = getLayers();
            if (this.layer instanceof TextLayer) {
                TextLayer textLayer = (TextLayer) this.layer;
                Bitmap bitmap = Bitmap.createBitmap(model.width, model.height, Bitmap.Config.ARGB_8888);
                Paint adjusted = new Paint(textLayer.paint);
                ColorAdjustment colorFilter = new ColorAdjustment(adjusted);
                new PainterFactory()
                        .createPainterWithPaintAndTransform(textLayer, adjusted, null)
                        .drawTo(bitmap);
                layer = CoroutineUtils.toBitmapLayer(model, bitmap, textLayer.adjustments);
            } else if (this.layer instanceof ImageLayer) {
                ImageLayer imageLayer = (ImageLayer) this.layer;
                layer = CoroutineUtils.toBitmapLayer(model,
                        CoroutineUtils.renderLayer(imageLayer, model.width, model.height),
                        imageLayer.adjustments);
            } else {
                throw new IllegalArgumentException();
            }
        }
        return layer;
    }

    /**
     * Both branches require a renderer built with feather set to true. For a bitmap layer,
     * renderer.shadow is returned as the step. Otherwise shadow runs immediately, and the step
     * returned inserts layer2 at the original layer's index; a null shadow gives null.
     */
    public final Step createApplyCommand(SelectionRenderer renderer, BitmapLayer layer2) {
        if (layer instanceof BitmapLayer) {
            if (!renderer.feather) {
                throw new IllegalStateException("You should have passed true in the constructor");
            }
            return renderer.shadow;
        } else {
            if (!renderer.feather) {
                throw new IllegalStateException("You should have passed true in the constructor");
            }
            if (renderer.shadow == null) {
                return null;
            }
            renderer.shadow.run();
            LayerManager layers = getLayers();
            return new LayerListManager(layers)
                    .insertLayer(layer2, layers.layers.indexOf(layer));
        }
    }


    /**
     * Shows the icon for the current combine mode: 0 replace, 1 add, 2 remove.
     */
    public final void updateModeIcon() {
        if (combineMode == 0) {
            selectionModeButton.setImageResource(R.drawable.ic_replace_selection);
        } else if (combineMode == 1) {
            selectionModeButton.setImageResource(R.drawable.ic_add_selection);
        } else if (combineMode == 2) {
            selectionModeButton.setImageResource(R.drawable.ic_remove_selection);
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Clears the tint on all four tool icons, then tints only the one that matches toolType.
     */
    public final void updateToolHighlight() {
        ImageView selectedTool;
        squareTool.setColorFilter(null);
        circleTool.setColorFilter(null);
        freeHandTool.setColorFilter(null);
        transformTool.setColorFilter(null);

        if (toolType == 0) {
            selectedTool = squareTool;
        } else if (toolType == 1) {
            selectedTool = circleTool;
        } else if (toolType == 2) {
            selectedTool = freeHandTool;
        } else if (toolType == 3) {
            selectedTool = transformTool;
        } else {
            throw new RuntimeException();
        }
        selectedTool.setColorFilter(activity.getColor(R.color.selectedIconColor));

    }


}
