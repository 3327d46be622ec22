/*
 * Process-wide owner of the DrawingFiles worker thread and its DrawingFileManager, holding the
 * drawings and trash lists as observable values. Work is posted to the worker looper, and results
 * come back through mainHandler.
 */
package app.drawing.files;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.core.ObservableValue;
import app.core.storage.ImageRef;
import app.imaging.ImmutableList;

import com.dalnono.sketchbook.general.drawing_repository.DrawingRepositoryService;

import java.util.Collections;
import java.util.List;

public class DrawingRepository {
    // Ids are timestamps

    public final static DrawingRepository instance = new DrawingRepository();

    public final DrawingFileManager fileManager;
    public final IdGenerator idGenerator = new IdGenerator();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ObservableValue<List<ImageRef>> drawingsCache
            = new ObservableValue<>(new ImmutableList<>());
    public final ObservableValue<List<ImageRef>> trashCache
            = new ObservableValue<>(new ImmutableList<>());

    public DrawingRepository() {
        HandlerThread thread = new HandlerThread("DrawingFiles");
        thread.start();
        fileManager = new DrawingFileManager(thread.getLooper(),
                new DrawingsChangedCallback(this), new TrashChangedCallback(this));
        // These two tasks are queued after the five posted by the DrawingFileManager constructor,
        // so they run after those on the same looper.
        fileManager.post(new RefreshDrawingTimestampsTask(fileManager));

        fileManager.post(new ListTempDrawingsTask(this));
    }

    /**
     * binarySearch needs drawings sorted high-to-low as DrawingIdComparator orders them. A missing
     * timestamp gives a negative result, -(insertion point) - 1.
     */
    public static int findDrawingIndex(List<ImageRef> drawings, long timestamp) {
        return Collections.binarySearch(drawings, new ImageRef(timestamp, null, null),
                DrawingIdComparator.INSTANCE);
    }

    /**
     * idsInTrash[i] is restored as newIds[i], so both arrays need equal length; a mismatch throws
     * before anything is queued.
     */
    public void restoreDrawings(long[] idsInTrash, long[] newIds) {
        if(newIds.length != idsInTrash.length) throw new IllegalArgumentException();

        fileManager.post(new RestoreDrawingsTask(this, idsInTrash, newIds));
        DrawingRepositoryService.start();
    }
}
