/*
 * Gathers the drawing, brush manager and transform from a DrawingPresenter into one object,
 * reading each field once when it is constructed.
 */
package app.brush.command.impl;

import app.brush.BrushManager;
import app.drawing.ui.DrawingPresenter;
import app.model.layers.LayerManager;
import app.ui.transform.MutableTransform;

public class CommandContext {
    public final LayerManager document;
    public final BrushManager brush;
    public final MutableTransform transform;

    public CommandContext(DrawingPresenter l) {
        document = l.drawing;
        brush = l.brushManager;
        transform = l.transform;
    }
}
