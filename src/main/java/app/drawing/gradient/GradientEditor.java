/*
 * Drives a gradient editing panel. The constructor wires the type, color, delete, done and cancel
 * buttons, then hands the same start point, end point and stop list to the nodes view and its node
 * dragger, so they all edit shared state in place. buildGradient turns the current type, points
 * and stops into a solid, linear or radial PaintApplier. applyGradient maps that applier into
 * layer space and renders it as a preview through the controller, and dismiss turns that preview
 * into an undoable step on the layer. The listener must be a
 * GradientController.EmptyGradientListener, because applyGradient and dismiss cast it to reach the
 * controller.
 */
package app.drawing.gradient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import app.bitmap.LayerTile;
import app.drawing.controller2.GradientController;
import app.paint.shader.LinearGradientShader;
import app.paint.shader.PaintApplier;
import app.paint.shader.PaintParams;
import app.paint.shader.RadialGradientShader;
import app.paint.shader.SolidColorShader;
import app.drawing.history.commands.LayerEditor;
import app.drawing.history.commands.LayerListManager;
import app.sequence.Step;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.drawing.render.LayerRenderer;
import app.gesture.transform.TransformMapper;
import app.gesture.transform.TouchGestureHandler;
import app.paint.shader.ShaderPair;
import app.transform.Transform;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.color_picker.views.ColorView;
import com.dalnono.sketchbook.drawing.gradient.GradientNodesView;
import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;
import com.dalnono.sketchbook.drawing.views.TransformationHandlerView;

import java.util.List;
import java.util.Objects;

public class GradientEditor implements GradientNodesView.GradientNodesViewListener {

    /**
     * Empty type; applyGradient and dismiss downcast instances to
     * GradientController.EmptyGradientListener to reach the controller.
     */
    public interface GradientListener {

    }

    /**
     * Tint that updateTypeButtons puts on the button matching the current type; it is read once
     * from the selectedIconColor resource.
     */
    public final int iconColor;
    public final ImageView noGradientButton;
    public final ImageView linearGradientButton;
    public final ImageView radialGradientButton;

    public final ColorView colorButton;
    public final ImageView deleteButton;
    public final View rootView;

    public static enum GradientType {
        noGradient,
        linearGradient,
        radialGradient,
    }

    public final GradientListener listener;

    /**
     * Left null by the constructor, and buildGradient throws while it is null, so it must be set
     * before a gradient is built or the type or color buttons are refreshed.
     */
    public GradientType type;
    /**
     * Shared by reference with the nodes view and the node dragger, so moves they make reach
     * buildGradient without copying; index 0 is x and index 1 is y.
     */
    public final float[] startPoint;
    public final float[] endPoint;
    /**
     * Each stop's scale is used as its position and its steps field as its color; the list must
     * not be empty, because the constructor selects stops.get(0).
     */
    public final List<PaintParams> stops;
    public PaintParams selectedStop;

    public final GradientNodesView nodesView;

    /**
     * Color used when type is noGradient, both for the solid fill and for the color button.
     */
    public int solidColor;

    public GradientEditor(Activity activity,
                          View rootView,
                          GradientListener listener,
                          Transform handleTransformer,
                          float[] startPoint,
                          float[] endPoint,
                          List<PaintParams> stops,
                          int initialColor) {
        iconColor = activity.getColor(R.color.selectedIconColor);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.stops = stops;
        this.solidColor = initialColor;
        this.listener = listener;
        this.rootView = rootView;

        GradientTypeClickListener typeButtonListener = new GradientTypeClickListener(this);

        noGradientButton = rootView.findViewById(R.id.no_gradient);
        noGradientButton.setOnClickListener(typeButtonListener);

        linearGradientButton = rootView.findViewById(R.id.linear_gradient);
        linearGradientButton.setOnClickListener(typeButtonListener);

        radialGradientButton = rootView.findViewById(R.id.radial_gradient);
        radialGradientButton.setOnClickListener(typeButtonListener);

        rootView.findViewById(R.id.done).setOnClickListener(new ToggleOnClickListener(this));
        rootView.findViewById(R.id.cancel).setOnClickListener(new DisableClickListener(this));

        colorButton = rootView.findViewById(R.id.color_button);
        colorButton.setOnClickListener(new AddNodeClickListener(this));

        deleteButton = rootView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new DeleteNodeClickListener(this));

        nodesView = rootView.findViewById(R.id.gradient_nodes_view);
        nodesView.startPoint = startPoint;
        nodesView.endPoint = endPoint;
        nodesView.nodes = stops;
        // The dragger's first argument is the node diameter plus the ring width; view width and
        // height are passed as suppliers, so they are read when needed rather than fixed now.
        nodesView.nodeDragger = new GradientNodeEditor(nodesView.nodeRadius * 2 + nodesView.ringWidth,
                stops,
                startPoint,
                endPoint,
                () -> nodesView.getWidth(), () -> nodesView.getHeight());
        nodesView.invalidate();
        nodesView.setGradientNodesViewListener(this);

        // An empty stop list throws here.
        setSelectedStop(stops.get(0));

        TransformationHandlerView handlerView = rootView.findViewById(R.id.drawing_transformation_handler);
        handlerView.setTouchListener(new TransformListener(this));
        // Without a transform the handler view gets no gesture handler; otherwise a
        // TouchGestureHandler is built over the handle transform.
        if (handleTransformer == null) {
            handlerView.eventHandler = null;
        } else {
            handlerView.eventHandler = new TouchGestureHandler(handleTransformer, 2);
        }

    }

    /**
     * Builds the gradient in view coordinates and maps its geometry into layer-local coordinates
     * before rendering the preview. A solid color needs no mapping. A linear shader has both end
     * points mapped. A radial shader has its center mapped and its radius divided by the source's
     * x scale, so at scale 2 a radius of 100 becomes 50. Any other applier type throws.
     */
    public final void applyGradient() {
        PaintApplier applier = buildGradient();
        GradientController.EmptyGradientListener editorListener = (GradientController.EmptyGradientListener) listener;
        ShaderPair shaderTransformer = editorListener.controller.shaderPair;
        // The controller's shader pair must exist before previewing; otherwise this throws
        // NullPointerException.
        Objects.requireNonNull(shaderTransformer);
        if (!(applier instanceof SolidColorShader)) {
            if (applier instanceof LinearGradientShader) {
                LinearGradientShader linearShader = (LinearGradientShader) applier;
                TransformMapper pointMapper = shaderTransformer.mapper;
                float[] start = new float[2];
                pointMapper.mapToLocal(linearShader.x1, linearShader.y1, start);
                float[] end = new float[2];
                pointMapper.mapToLocal(linearShader.x2, linearShader.y2, end);
                applier = new LinearGradientShader(start[0], start[1], end[0], end[1],
                        linearShader.positions, linearShader.colors);
            } else {
                if (!(applier instanceof RadialGradientShader)) {
                    throw new IllegalArgumentException();
                }
                RadialGradientShader radialShader = (RadialGradientShader) applier;
                TransformMapper pointMapper = shaderTransformer.mapper;
                float inverseScale = 1.0F / shaderTransformer.source.getScaleX();
                float[] center = new float[2];
                pointMapper.mapToLocal(radialShader.x, radialShader.y, center);
                applier = new RadialGradientShader(center[0], center[1], radialShader.radius * inverseScale,
                        radialShader.positions, radialShader.colors);
            }
        }
        // The preview renderer keeps this applier, and dismiss later reads the renderer's bitmaps
        // to record the edit.
        LayerRenderer fillPreview = editorListener.controller.gradientHelper;
        fillPreview.gradient = applier;
        fillPreview.render();
        editorListener.controller.invalidateView();
    }

    /**
     * Type noGradient yields a solid fill of solidColor. Otherwise parallel arrays of stop
     * positions and colors are filled in list order. A linear gradient runs from the start point
     * to the end point. A radial gradient centers on the start point, with the distance to the end
     * point as its radius, so start (0,0) and end (3,4) give radius 5.
     */
    public final PaintApplier buildGradient() {
        if (type == null) {
            throw new IllegalStateException();
        }

        if (type == GradientType.noGradient) {
            return new SolidColorShader(solidColor);
        }

        float startX = startPoint[0];
        float startY = startPoint[1];
        float endX = endPoint[0];
        float endY = endPoint[1];

        float[] stopScales = new float[stops.size()];
        int[] stopColors = new int[stops.size()];

        for (int i = 0; i < stops.size(); i++) {
            PaintParams stopPaint = stops.get(i);
            stopScales[i] = stopPaint.scale;
            stopColors[i] = stopPaint.steps;
        }

        if (type == GradientType.linearGradient) {
            return new LinearGradientShader(startX, startY, endX, endY, stopScales, stopColors);
        } else {
            float radius = CoroutineUtils.distance(startX, startY, endX, endY);
            return new RadialGradientShader(startX, startY, radius, stopScales, stopColors);
        }
    }

    /**
     * Returns false and does nothing if the panel is already hidden; otherwise it hides the panel
     * and returns true. Without apply, the controller is closed with null. With apply, it uses the
     * preview that applyGradient rendered. If no content rectangle is found in the cache bitmap,
     * nothing is recorded and the controller closes. Otherwise the preview within those bounds is
     * written to the target layer and pushed to the controller as one step.
     */
    public boolean dismiss(boolean apply) {
        if (rootView.getVisibility() != View.VISIBLE) {
            return false;
        }

        rootView.setVisibility(View.GONE);

        PaintApplier applier = null;
        if (apply) {
            applier = buildGradient();
        }
        GradientController.EmptyGradientListener editorListener = (GradientController.EmptyGradientListener) listener;
        if (applier == null) {
            editorListener.controller.close(null);
        } else {
            GradientController controller = editorListener.controller;
            Layer layer = controller.layer;
            BitmapLayer targetLayer;
            // An image layer is first turned into a bitmap layer to draw the gradient on
            if (layer instanceof ImageLayer) {
                LayerManager layerManager = controller.getLayers();
                ImageLayer imageLayer = (ImageLayer) controller.layer;
                targetLayer = CoroutineUtils.toBitmapLayer(layerManager,
                        CoroutineUtils.renderLayer(imageLayer, layerManager.width, layerManager.height),
                        imageLayer.adjustments);
            } else {
                targetLayer = (BitmapLayer) layer;
            }
            LayerRenderer fillPreview = controller.gradientHelper;
            Bitmap previewBitmap = fillPreview.outputBitmap;
            // A null rectangle counts as an empty preview; the same rectangle is passed as both
            // bounds arguments of cropBitmap.
            Rect bounds = BitmapUtils.findContentRect(fillPreview.cacheBitmap);
            Step step;
            if (bounds == null) {
                step = null;
            } else {
                step = new LayerEditor(targetLayer).cropBitmap(new LayerTile(previewBitmap), bounds, bounds, null);
            }
            if (step == null) {
                controller.close(null);
            } else {
                // For an image layer, the fill is drawn into targetLayer first. The step recorded
                // instead replaces the image layer with targetLayer at the same index.
                if (controller.layer instanceof ImageLayer) {
                    step.run();
                    LayerManager layerManager = controller.getLayers();
                    LayerListManager layerListManager = new LayerListManager(layerManager);
                    Layer currentLayer = controller.layer;
                    step = layerListManager.insertLayer(targetLayer, layerManager.layers.indexOf(currentLayer));
                }
                controller.pushCommand(step);
            }
        }

        return true;
    }

    /**
     * Keeps the editor and the nodes view pointing at the same selected stop; the color button is
     * not refreshed here.
     */
    public final void setSelectedStop(PaintParams stop) {
        this.selectedStop = stop;
        nodesView.setSelectedNode(stop);
    }

    /**
     * Deletion is enabled only while more than two stops remain. When disabled, the button is
     * drawn at image alpha 0x89 instead of 0xff.
     */
    public final void updateDeleteButton() {
        boolean enabled = stops.size() > 2;
        deleteButton.setEnabled(enabled);
        deleteButton.setImageAlpha(enabled ? 0xff : 0x89);
    }

    /**
     * Clears every type button's tint, then tints only the current one; the nodes view is hidden
     * for a solid color.
     */
    public final void updateTypeButtons() {
        noGradientButton.setColorFilter(null);
        linearGradientButton.setColorFilter(null);
        radialGradientButton.setColorFilter(null);

        switch (type) {
            case noGradient:
                noGradientButton.setColorFilter(iconColor);
                nodesView.setVisibility(View.GONE);
                break;
            case linearGradient:
                linearGradientButton.setColorFilter(iconColor);
                nodesView.setVisibility(View.VISIBLE);
                break;
            case radialGradient:
                radialGradientButton.setColorFilter(iconColor);
                nodesView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows solidColor for a solid fill and the selected stop's color for either gradient; a null
     * type reaches the throw.
     */
    public final void updateColorButton() {
        if (type == GradientType.noGradient) {
            colorButton.setColor(solidColor);
        } else if (type == GradientType.linearGradient || type == GradientType.radialGradient) {
            colorButton.setColor(selectedStop.steps);
        } else {
            throw new RuntimeException();
        }
    }
}
