/*
 * Checks the drawing repository's disk handling under Robolectric: start-up clean-up and recovery,
 * the trash limit, when the background service stops, listing order and search, cancellation
 * tokens and gallery publishing. Each test starts from folders emptied by DrawingFolders.reset. It
 * writes drawing folders directly and runs the loopers with settle before asserting on files or on
 * the repository's cached listings.
 */
package app.drawing.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Handler;

import app.core.storage.ImageRef;
import app.storage.export.MediaStoreFile;

import com.dalnono.sketchbook.general.drawing_repository.DrawingRepositoryService;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingStorageTest {
    /**
     * One day in milliseconds, computed in long arithmetic because of the long literal.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private DrawingFileManager files;

    @Before
    public void emptyFolders() throws Exception {
        files = DrawingFolders.reset().fileManager;
    }

    private static long[] ids(List<ImageRef> drawings) {
        long[] ids = new long[drawings.size()];
        // The timestamps are the ids the folders were written under.
        for (int i = 0; i < ids.length; i++) ids[i] = drawings.get(i).timestamp;
        return ids;
    }

    @Test
    public void startUpDropsBrokenFoldersRecoversLeftTempDrawingsAndPurgesOldTrash() throws Exception {
        // Start-up case: in drawings, a complete drawing at now-5000 and an empty folder at
        // now-4000; in temp, a left-over drawing and one at now-2000 registered as pending; in
        // deleted, drawings 8 and 6 days old and an empty folder one day old.
        long now = System.currentTimeMillis();
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        File temp = new File(filesDir, "temp_drawings");
        File deleted = new File(filesDir, "deleted_drawings");
        DrawingFolders.write(new File(filesDir, "drawings"), now - 5000, Color.RED);
        new File(filesDir, "drawings/" + (now - 4000)).mkdirs();
        File leftOver = DrawingFolders.write(temp, now - 3000, Color.BLUE);
        File open = DrawingFolders.write(temp, now - 2000, Color.GREEN);
        PendingIds.addId(now - 2000);
        DrawingFolders.write(deleted, now - 8 * DAY, Color.GRAY);
        DrawingFolders.write(deleted, now - 6 * DAY, Color.GRAY);
        new File(deleted, "" + (now - DAY)).mkdirs();

        // A new repository, not the shared instance, runs its start-up work on these folders.
        DrawingRepository repository = new DrawingRepository();
        DrawingFolders.settle(repository);
        // The pending id lives in static state, so it is removed here for the tests that follow.
        PendingIds.ids.remove(now - 2000);

        List<ImageRef> drawings = repository.drawingsCache.value;
        assertEquals(2, drawings.size());
        // The recovered temp drawing is listed first with a timestamp after now, ahead of the
        // complete drawing, and the empty folder is not listed; the pending one stays in temp, and
        // only the 6-day-old deleted drawing survives.
        assertTrue(drawings.get(0).timestamp > now);
        assertEquals(now - 5000, drawings.get(1).timestamp);
        assertTrue(drawings.get(0).isComplete());
        assertFalse(leftOver.exists());
        assertTrue(open.exists());
        assertArrayEquals(new String[]{"" + (now - 6 * DAY)}, deleted.list());
    }

    @Test
    public void theTrashIsEmptiedOnceItHoldsMoreThanTenFolders() throws Exception {
        // Ids 1 to 11 keep the folders distinct; after each of the first ten moves the trash holds
        // one more folder, and the eleventh starts the cleaner.
        for (int i = 0; i < 11; i++) {
            File folder = DrawingFolders.write(files.deletedDir, i + 1, Color.RED);
            files.post(() -> files.moveToTrash(folder));
            DrawingFolders.settle(DrawingRepository.instance);
            if (i < 10) assertEquals(i + 1, files.trashDir.list().length);
        }
        // The cleaner is waited for by polling its flag, up to 100 x 20 ms = 2 s, before the trash
        // is checked to be empty.
        for (int i = 0; i < 100 && files.trashCleaner.cleaning; i++) Thread.sleep(20);
        assertEquals(0, files.trashDir.list().length);
    }

    @Test
    public void theServiceStopsOnceTheFileTasksQueuedBeforeItHaveRun() {
        DrawingRepositoryService service = Robolectric.buildService(DrawingRepositoryService.class).create().get();
        boolean[] stoppedEarly = {true};
        // This task is queued before the start command, so it records whether the service had
        // already stopped itself when it ran; the service must stop only after it.
        files.post(() -> stoppedEarly[0] = shadowOf(service).isStoppedBySelf());
        service.onStartCommand(null, 0, 1);
        DrawingFolders.settle(DrawingRepository.instance);
        assertFalse(stoppedEarly[0]);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void listingsAreNewestFirstAndFoundByBinarySearch() throws Exception {
        // Written out of order, ids 300, 100, 200 list as 300, 200, 100; id 200 is at index 1, and
        // the absent 150 gives a negative index.
        for (long id : new long[]{300, 100, 200}) DrawingFolders.write(files.deletedDir, id, Color.RED);
        List<ImageRef> trash = DrawingFileManager.listDrawings(files.deletedDir);
        assertArrayEquals(new long[]{300, 200, 100}, ids(trash));
        assertEquals(1, DrawingRepository.findDrawingIndex(trash, 200));
        assertTrue(DrawingRepository.findDrawingIndex(trash, 150) < 0);
    }

    @Test
    public void aFailedWriteCancelsTheStepsAfterIt() {
        // The token is tied to the file looper and cancelled from a task on it; it reports
        // cancelled at once there and has set failed by the time the loopers settle.
        CancellationToken token = new CancellationToken(files.getLooper(), null);
        boolean[] cancelled = new boolean[1];
        new Handler(files.getLooper()).post(() -> {
            token.cancel();
            cancelled[0] = token.isCancelled();
        });
        DrawingFolders.settle(DrawingRepository.instance);
        assertTrue(token.failed);
        assertTrue(cancelled[0]);
    }

    @Test
    public void aGalleryImageRunsTheCallbackOncePublished() {
        boolean[] published = new boolean[1];
        // The callback returns Unit.INSTANCE because it is a Kotlin function; it is asserted
        // without running any looper, so it has run before publish returns.
        new MediaStoreFile("SketchBook 2/", "1.png").publish(() -> {
            published[0] = true;
            return Unit.INSTANCE;
        });
        assertTrue(published[0]);
    }
}
