package app.drawing.controller.shape;

/**
 * setPanel and setEmptyPanel cast this to DrawingActivity.MiddleControllerHost.
 */
public interface ControllerHost {
}
