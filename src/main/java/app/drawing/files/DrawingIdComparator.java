/*
 * Orders ImageRefs by timestamp from high to low through one shared INSTANCE; Long.compare avoids
 * the overflow that subtracting two longs could cause.
 */
package app.drawing.files;

import app.core.storage.ImageRef;

import java.util.Comparator;

public final class DrawingIdComparator implements Comparator<ImageRef>
{
    public static final DrawingIdComparator INSTANCE;
    
    // Newest drawings first
    @Override
    public final int compare(final ImageRef imageRef, final ImageRef imageRef2) {
        return Long.compare(imageRef2.timestamp, imageRef.timestamp);
    }
    
    static {
        INSTANCE = new DrawingIdComparator();
    }
}
