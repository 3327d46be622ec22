/*
 * Controller for a gradient fill on one layer. onLoad creates a LayerRenderer for the layer at the
 * given offset, gives it a solid colour shader and renders once. createRenderTask then puts a
 * painter over the renderer's output bitmap in place of the layer, so the preview shows the fill.
 * onViewCreated builds the gradient editor and loads the renderer's current shader into it. onStop
 * returns the renderer's bitmaps to their buffer source. gradientHelper is only set in onLoad, so
 * onLoad must come before the other three.
 */
package app.drawing.controller2;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import app.drawing.gradient.GradientEditor;
import app.drawing.gradient.GradientTransformer;
import app.drawing.render.LayerRenderer;
import app.drawing.ui.DrawingPresenter;
import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.paint.shader.LinearGradientShader;
import app.paint.shader.PaintApplier;
import app.paint.shader.PaintParams;
import app.paint.shader.RadialGradientShader;
import app.paint.shader.ShaderPair;
import app.paint.shader.SolidColorShader;
import app.ui.binding.Supplier;
import canvas.painter.BitmapPainter;
import canvas.painter.Painter;
import canvas.painter.builder.PainterBuilder;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.StampColor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GradientController extends BaseController {
    /**
     * Built in onLoad from the canvas transform.
     */
    public ShaderPair shaderPair;
    /**
     * Null until onLoad, and every other lifecycle method dereferences it.
     */
    public LayerRenderer gradientHelper;
    public final Layer layer;
    /**
     * offsetX and offsetY are passed straight to the LayerRenderer in onLoad.
     */
    public final int offsetX;
    public final int offsetY;

    public GradientController(Layer layer, int x, int y) {
        this.layer = layer;
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public Supplier<Painter> createRenderTask() {
        Paint paint = this.layer.paint;
        BitmapPainter bitmapPainter = new BitmapPainter(gradientHelper.outputBitmap, paint, null);
        PainterBuilder builder = createRendererParams();
        Layer toolLayer = this.layer;
        // Only the tool layer's slot, found by its index in the document's layer list, gets the
        // bitmap painter. The builder supplies the painters for the rest.
        Painter painter = builder.replaceLayer(builder.document.layers.indexOf(toolLayer), bitmapPainter);
        // The finished painter is wrapped as a constant supplier, so every request returns the
        // same one.
        return new ConstantValueProvider(painter);
    }

    @Override
    public void onLoad() {
        shaderPair = new ShaderPair(this.getCanvasTransform());
        DrawingPresenter model = this.model;
        LayerRenderer renderer = new LayerRenderer(model.brushManager, this.layer, model.drawingPool, this.offsetX, this.offsetY);
        this.gradientHelper = renderer;
        StampColor stampColor = model.brushManager.color;
        // The brush colour is used only when the stamp colour type is 1. Any other type falls back
        // to black.
        int color = stampColor.type == 1 ? stampColor.color : Color.BLACK;
        renderer.gradient = new SolidColorShader(color);
        // Renders once right away with the solid shader, so the first preview is drawn from that
        // colour.
        renderer.render();
    }

    @Override
    public void onViewCreated() {
        GradientEditor.GradientListener gradientListener = new EmptyGradientListener();
        LayerManager layers = getLayers();

        GradientTransformer gradientTransformer = new GradientTransformer(
                this.activity,
                findViewById(R.id.gradient_controller_view),
                gradientListener,
                getCanvasTransform(),
                layers.width,
                layers.height,
                new GradientWidthSupplier(this),
                new GradientHeightSupplier(this)
        );

        // Default stops run from black at 0 to white at 1. Only the solid-colour branch keeps
        // them, because the linear and radial branches clear the list first.
        ArrayList<PaintParams> stops = new ArrayList<>();
        stops.add(new PaintParams(0.0f, Color.BLACK));
        stops.add(new PaintParams(1.0f, Color.WHITE));

        GradientEditor editor = new GradientEditor(
                gradientTransformer.activity,
                gradientTransformer.rootView,
                gradientTransformer.listener,
                gradientTransformer.transformer,
                gradientTransformer.startHandlePosition,
                gradientTransformer.endHandlePosition,
                stops,
                Color.BLACK
        );

        PaintApplier gradient = this.gradientHelper.gradient;
        if (gradient instanceof SolidColorShader) {
            // A solid shader sets the editor to no-gradient mode and carries its colour over as
            // the solid colour.
            editor.type = GradientEditor.GradientType.noGradient;
            editor.solidColor = ((SolidColorShader) gradient).color;
        } else {
            editor.stops.clear();
            if (gradient instanceof LinearGradientShader) {
                editor.type = GradientEditor.GradientType.linearGradient;
                LinearGradientShader linear = (LinearGradientShader) gradient;
                float[] startPoint = editor.startPoint;
                float[] endPoint = editor.endPoint;
                List stopList = editor.stops;
                Objects.requireNonNull(linear);
                ArrayList newStops = new ArrayList();
                int index = 0;
                // Copies each position with the colour at the same index. The loop length comes
                // from positions, so colors must be at least that long. For example, positions {0,
                // 1} with colours {red, blue} give two stops.
                while (true) {
                    float[] positions = linear.positions;
                    if (index >= positions.length) {
                        break;
                    }
                    float position = positions[index];
                    int color = linear.colors[index];
                    newStops.add(new PaintParams(position, color));
                    index++;
                }
                stopList.addAll(newStops);
                // The start and end handles take the line's two end points.
                startPoint[0] = linear.x1;
                startPoint[1] = linear.y1;
                endPoint[0] = linear.x2;
                endPoint[1] = linear.y2;
            } else if (gradient instanceof RadialGradientShader) {
                editor.type = GradientEditor.GradientType.radialGradient;
                RadialGradientShader radial = (RadialGradientShader) gradient;
                float[] startPoint = editor.startPoint;
                float[] endPoint = editor.endPoint;
                List stopList = editor.stops;
                Objects.requireNonNull(radial);
                ArrayList newStops = new ArrayList();
                int index = 0;
                while (true) {
                    float[] positions = radial.positions;
                    if (index >= positions.length) {
                        break;
                    }
                    float position = positions[index];
                    int color = radial.colors[index];
                    newStops.add(new PaintParams(position, color));
                    index++;
                }
                stopList.addAll(newStops);
                // The start handle sits on the centre, and the end handle sits one radius to its
                // right on the same row. A centre of (100, 50) with radius 30 puts the end at
                // (130, 50).
                float centerX = startPoint[0] = radial.x;
                float centerY = startPoint[1] = radial.y;
                endPoint[0] = centerX + radial.radius;
                endPoint[1] = centerY;
            }
        }

        // The buttons and node view are refreshed only after type, colour and stops are set, and
        // the editor is made visible last.
        editor.updateColorButton();
        editor.updateTypeButtons();
        editor.updateDeleteButton();
        editor.nodesView.invalidate();
        editor.rootView.setVisibility(View.VISIBLE);

        Objects.requireNonNull((EmptyGradientListener) editor.listener);
        ((ImageView) findViewById(R.id.flip)).setOnClickListener(new ClearPaintClickListener(this));
    }

    @Override
    public void onStop() {
        LayerRenderer renderer = this.gradientHelper;
        // Both renderer bitmaps go back to the buffer source here, so the renderer's bitmaps must
        // not be drawn after onStop.
        renderer.bufferSource.release(renderer.cacheBitmap);
        renderer.bufferSource.release(renderer.outputBitmap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.controller_gradient;
    }

    /**
     * Listener with no overridden methods. It exists to satisfy the editor's constructor and keeps
     * a reference to the enclosing controller.
     */
    public class EmptyGradientListener implements GradientEditor.GradientListener {
        public final GradientController controller = GradientController.this;

        public EmptyGradientListener() {
        }
    }
}
