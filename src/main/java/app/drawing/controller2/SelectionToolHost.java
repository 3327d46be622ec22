/*
 * Holds the selection controller so it can act as the gesture touch handler's host.
 */
package app.drawing.controller2;

import app.drawing.selection.tool.wrap.GestureTouchHandler;

public final class SelectionToolHost implements GestureTouchHandler.Host {
    public final SelectionController controller;

    public SelectionToolHost(SelectionController controller) {
        this.controller = controller;
    }
}
