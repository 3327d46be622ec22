/*
 * Base for commands that turn a finished stroke bitmap into a change to the layer document.
 * Subclasses call the base getPreview, apply and createResult first; each throws
 * IllegalStateException while ignoreDraw is true. The subclass then returns its own result, using
 * painterBuilder, built from the document and transform, for display painters.
 */
package app.brush.command.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import canvas.painter.Painter;
import canvas.painter.builder.PainterBuilder;

import app.bitmap.LayerTile;
import app.model.layers.LayerManager;
import app.sequence.Step;
import app.ui.binding.Supplier;
import app.ui.transform.MutableTransform;

public abstract class DrawCommand {

    public final PainterBuilder painterBuilder;
    public final LayerManager document;
    public final boolean editsExistingPixels;
    /**
     * Starts as true, so a caller must set it to false before calling getPreview, apply or
     * createResult, or each of them throws.
     */
    public boolean ignoreDraw = true;


    public DrawCommand(LayerManager document, MutableTransform transform, boolean editsExistingPixels) {
        this.document = document;
        this.editsExistingPixels = editsExistingPixels;
        painterBuilder = new PainterBuilder(document, transform);
    }

    /**
     * Resource id of a message to show for this command, or null when there is none.
     */
    public abstract Integer getMessageId();

    public LayerTile getPreview() {
        // Only valid while drawing events are not ignored
        if (ignoreDraw) {
            throw new IllegalStateException("This instance ignore drawing events, this method should not be called");
        }
        return null;
    }

    public Step apply(Bitmap stroke, Rect clipBounds) {
        // Only valid while drawing events are not ignored
        if (ignoreDraw) {
            throw new IllegalStateException("This instance ignore drawing events, this method should not be called");
        }
        return null;
    }

    public Supplier<Painter> createResult(Bitmap stroke) {
        // Only valid while drawing events are not ignored
        if (ignoreDraw) {
            throw new IllegalStateException("This instance ignore drawing events, this method should not be called");
        }
        return null;
    }
}
