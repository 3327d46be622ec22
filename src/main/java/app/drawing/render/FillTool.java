package app.drawing.render;

import app.brush.StrokeRenderer;
import app.brush.command.BrushMarker;
import app.drawing.controller.ControllerInjector;
import app.drawing.controller2.GradientController;
import app.model.layers.item.Layer;

import com.dalnono.sketchbook.drawing.DrawingActivity;

/**
 * Stroke renderer that draws nothing and opens the gradient fill controller at the touched pixel.
 */
public class FillTool extends StrokeRenderer {
    public final int width, height;

    public FillTool(int width, int height, BrushMarker canvas) {
        super(canvas);
        this.height = height;
        this.width = width;
    }

    @Override
    public void addSegment(float x, float y, float w, boolean isLast) {
        // The canvas must be a DrawingActivity.ToolStateCallback, or every cast below throws
        // ClassCastException.
        BrushMarker canvas = this.canvas;
        int px = (int) x;
        int py = (int) y;
        // A final segment or a point off the canvas cancels the tool. Casting truncates toward
        // zero, so x=-0.5 becomes 0 and still counts as inside.
        if (isLast || px >= width || px < 0 || py >= height || py < 0) {
            ((DrawingActivity.ToolStateCallback) canvas).reset();
            return;
        }
        ((DrawingActivity.ToolStateCallback) canvas).restoreBars();
        ((DrawingActivity.ToolStateCallback) canvas).pauseMiddleControllers();
        ((DrawingActivity.ToolStateCallback) canvas).pendingTool = null;
        Layer selectedLayer = ((DrawingActivity.ToolStateCallback) canvas).activity.drawingDocument.drawing.getSelectedLayer();
        ControllerInjector injector = ((DrawingActivity.ToolStateCallback) canvas).activity.controllerManager;
        // The start pixel is handed to the controller, which then becomes the top controller.
        GradientController controller = new GradientController(selectedLayer, px, py);
        injector.injectPresenter(controller);
        ((DrawingActivity.ToolStateCallback) canvas).activity.showTopController(controller, true);
    }

    /**
     * Nothing happens until a segment arrives.
     */
    @Override
    public void beginStroke(float x, float y, float w) {
    }

    /**
     * Nothing happens until a segment arrives.
     */
    @Override
    public void addPoint(float x, float y, float w) {
    }
}
