/*
 * Empty type; BaseController casts it to DrawingActivity.NullLayerCallbacks before use.
 */
package app.drawing.controller2;

public interface ControllerHost {
}
