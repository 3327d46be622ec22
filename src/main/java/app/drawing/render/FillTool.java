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

    public FillTool(int width, int height, BrushMarker toolCallback) {
        super(toolCallback);
        this.height = height;
        this.width = width;
    }

    @Override
    public void endStroke(float x, float y, float w, boolean bySecondPointer) {
        // The tool callback must be a DrawingActivity.ToolStateCallback, or this cast throws
        // ClassCastException.
        DrawingActivity.ToolStateCallback host = (DrawingActivity.ToolStateCallback) this.toolCallback;
        int px = (int) x;
        int py = (int) y;
        // A second pointer or a point off the canvas cancels the tool. Casting truncates toward
        // zero, so x=-0.5 becomes 0 and still counts as inside.
        if (bySecondPointer || px >= width || px < 0 || py >= height || py < 0) {
            host.reset();
            return;
        }
        host.restoreBars();
        host.pauseMiddleControllers();
        host.pendingTool = null;
        Layer selectedLayer = host.activity.drawingDocument.drawing.getSelectedLayer();
        ControllerInjector injector = host.activity.controllerManager;
        // The start pixel is handed to the controller, which then becomes the top controller.
        GradientController controller = new GradientController(selectedLayer, px, py);
        injector.injectPresenter(controller);
        host.activity.showTopController(controller, true);
    }

    /**
     * Nothing happens until the stroke ends.
     */
    @Override
    public void continueStroke(float x, float y, float w) {
    }

    /**
     * Nothing happens until the stroke ends.
     */
    @Override
    public void startStroke(float x, float y, float w) {
    }
}
