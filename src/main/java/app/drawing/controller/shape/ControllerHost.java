package app.drawing.controller.shape;

/**
 * setPanel and setEmptyPanel cast this to DrawingActivity.ShapeControllerHost.
 */
public interface ControllerHost {
}
