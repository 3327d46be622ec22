package app.drawing.controller2;

/**
 * Empty type; callers cast it to DrawingActivity.TopControllerHost to reach the activity.
 */
public interface ControllerHost {
}
