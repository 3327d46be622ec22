/*
 * Wraps the map of image file names to decoded bitmaps that LoadDrawingTask hands to
 * DrawingJsonReader.
 */
package app.drawing.files;

import java.util.HashMap;

public final class DrawingBitmapMap {
    public final HashMap bitmaps;

    public DrawingBitmapMap(HashMap bitmaps) {
        this.bitmaps = bitmaps;
    }
}
