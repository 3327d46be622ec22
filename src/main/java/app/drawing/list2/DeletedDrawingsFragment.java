/*
 * Makes the deleted-drawings preview read from the repository's trash cache: the drawing ID comes
 * from the fragment arguments and the drawing from that cache.
 */
package app.drawing.list2;

import android.os.Bundle;

import app.drawing.files.DrawingRepository;
import app.core.ObservableValue;
import app.core.storage.ImageRef;

import java.util.List;

public class DeletedDrawingsFragment extends DrawingPreviewFragment {

    public static final int DEFAULT_POSITION = 0;

    public final DrawingRepository drawingRepository;

    public DeletedDrawingsFragment() {
        drawingRepository = DrawingRepository.instance;
    }

    @Override
    public long getDrawingId() {
        // Throws RuntimeException when there are no arguments or no "drawing_id" key, because no
        // drawing can be shown without an ID.
        Bundle arguments = getArguments();

        if (arguments == null) {
            throw new RuntimeException();
        }

        if (!arguments.containsKey("drawing_id")) {
            throw new RuntimeException();
        }

        return arguments.getLong("drawing_id");
    }

    @Override
    public ImageRef getDrawing(long id) {
        ObservableValue<List<ImageRef>> trashCache = drawingRepository.trashCache;

        // The cache value is read only after ObservableValue.checkMainThread().
        ObservableValue.checkMainThread();
        List<ImageRef> cache = trashCache.value;

        int index = DrawingRepository.findDrawingIndex(cache, id);

        // findDrawingIndex gives a negative index when no cached drawing has this ID, and then
        // null is returned.
        if (index < 0) {
            return null;
        } else {
            return cache.get(index);
        }
    }

    @Override
    public ObservableValue<List<ImageRef>> getDrawingsSource() {
        return drawingRepository.trashCache;
    }
}
