package app.drawing.controller.shape;

/**
 * setPanel and setEmptyPanel cast this to DrawingActivity.NullControllerCallbacks.
 */
public interface ControllerHost {
}
