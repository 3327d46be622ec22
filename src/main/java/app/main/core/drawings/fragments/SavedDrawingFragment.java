/*
 * Preview screen for one saved drawing. The id comes from the "drawing_id" argument. It is looked
 * up in the repository's drawingsCache, the same object getDrawingsSource returns.
 */
package app.main.core.drawings.fragments;

import android.os.Bundle;

import app.core.ObservableValue;
import app.drawing.files.DrawingRepository;
import app.core.storage.ImageRef;
import app.drawing.list2.DrawingPreviewFragment;

import java.util.List;

public class SavedDrawingFragment extends DrawingPreviewFragment {

    public static final int NO_ID = 0;

    /**
     * Read once from the singleton when the fragment is constructed.
     */
    public final DrawingRepository repository = DrawingRepository.instance;

    @Override
    public long getDrawingId() {
        // A preview made without a "drawing_id" argument fails at once rather than showing an
        // empty screen.
        Bundle args = getArguments();
        if (args == null) throw new RuntimeException();
        if (!args.containsKey("drawing_id")) throw new RuntimeException();

        // The key was checked above, so this returns the stored id.
        return args.getLong("drawing_id");
    }

    @Override
    public ImageRef getDrawing(long drawingId) {
        ObservableValue<List<ImageRef>> source = repository.drawingsCache;

        // The cache's value is read only after the main thread is confirmed.
        ObservableValue.checkMainThread();
        List<ImageRef> drawings = source.value;

        // A negative index means the id is not in the list. Returning null makes loadImage leave
        // the view unchanged.
        int index = DrawingRepository.findDrawingIndex(drawings, drawingId);
        if (index < 0) {
            return null;
        }

        return drawings.get(index);
    }

    @Override
    public ObservableValue<List<ImageRef>> getDrawingsSource() {
        return repository.drawingsCache;
    }

}
