package app.drawing.controller2;

/**
 * Holds a reference to a TextLayerController.
 */
public final class TextLayerRef {
    public final TextLayerController controller;

    public TextLayerRef(TextLayerController controller) {
        this.controller = controller;
    }
}
