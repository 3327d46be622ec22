/*
 * Keeps drawings as numbered directories under the app's files dir: drawings for saved ones,
 * temp_drawings for work in progress, deleted_drawings for the user-visible trash, and trash for
 * directories awaiting removal. File work is expected on the handler's looper, and post is called
 * from the main thread to queue work there. saveDrawing writes a drawing's images and JSON into a
 * directory, the move methods rename directories between these roots, and moveToTrash renames
 * directories into trash before handing it to TrashCleaner. After changes, the listings of
 * drawings and deleted_drawings go to the two callbacks.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.bitmap.LayerTile;
import app.bitmap.TaggedBitmap;
import app.core.storage.ImageRef;
import app.drawing.serialization.DrawingJsonWriter;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import app.network.util.FileUtils;
import app.ui.binding.Consumer;
import app.ui.transform.MutableTransform;
import canvas.painter.builder.PainterBuilder;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.graphics.BitmapUtils;
import com.dalnono.sketchbook.general.SBApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

public class DrawingFileManager {

    public final File drawingsDir;
    public final File tempDir;
    /**
     * deleted_drawings is what notifyTrashChanged lists; trashDir only receives directories
     * renamed there by moveToTrash.
     */
    public final File deletedDir;
    public final File trashDir;
    public final Consumer<List<ImageRef>> drawingsCallback;
    public final Consumer<List<ImageRef>> trashCallback;
    /**
     * Handler on the worker looper; each post and postDelayed here runs there in queue order.
     */
    public final Handler handler;
    /**
     * Shared by every moveToTrash call; while its cleaning flag is set, later calls return at
     * once.
     */
    public final TrashCleaner trashCleaner = new TrashCleaner();

    public DrawingFileManager(Looper threadLooper,
                              Consumer<List<ImageRef>> drawingsCallback,
                              Consumer<List<ImageRef>> trashCallback) {
        handler = new Handler(threadLooper);
        this.drawingsCallback = drawingsCallback;
        this.trashCallback = trashCallback;
        File filesDir = SBApplication.getContext().getFilesDir();
        drawingsDir = new File(filesDir, "drawings");
        tempDir = new File(filesDir, "temp_drawings");
        deletedDir = new File(filesDir, "deleted_drawings");
        trashDir = new File(filesDir, "trash");

        // The five startup tasks run later on the worker looper in the order posted: list
        // drawings, list trash, SaveDrawingsListTask, trash expiry, ScheduledMaintenanceTask.
        post(this::notifyDrawingsChanged);
        post(this::notifyTrashChanged);
        post(new SaveDrawingsListTask(this));
        post(this::cleanTrashPeriodically);
        post(new ScheduledMaintenanceTask(this));
    }

    public static void assertNotUiThread() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("The currant thread is the UI thread"));
        }
    }

    public static Bitmap renderBitmap(LayerManager drawing,
                                      int width,
                                      int height) {
        float drawingWidth = drawing.width;
        float drawingHeight = drawing.height;
        // Scale fits the drawing inside width by height and keeps its aspect ratio. For example, a
        // 2000x1000 drawing at 256x256 gives min(0.128, 0.256) = 0.128 and a 256x128 bitmap. An
        // exact size gives 1 and no transform.
        float scale = width == drawingWidth && height == drawingHeight ? 1f :
                Math.min(width / drawingWidth, height / drawingHeight);

        MutableTransform drawingTransform;
        if(scale == 1) {
            drawingTransform = null;
        } else {
            MutableTransform transform = new MutableTransform();
            transform.scaleX = scale;
            transform.scaleY = scale;
            drawingTransform = transform;
        }

        // Math.max keeps each side at least one pixel, because createBitmap rejects a zero size.
        // For example, a 1x5000 drawing at 256x256 scales by 0.0512, and its width of 0.0512
        // rounds to 0.
        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(1, Math.round(drawing.width * scale)),
                Math.max(1, Math.round(scale * drawing.height)),
                Bitmap.Config.ARGB_8888);
        new PainterBuilder(drawing, drawingTransform)
                .build()
                .drawTo(bitmap);
        return bitmap;
    }

    /**
     * Returns the numeric entry names of directory sorted with DescendingLongComparator. A missing
     * or unreadable directory gives an empty list because File.list returns null there, and
     * non-numeric names are dropped after parseId reports them.
     */
    public static List<Long> listDrawingIds(File directory) {
        ArrayList<Long> list = new ArrayList<>();
        String[] names = directory.list();
        if(names == null) {
            names = new String[0];
        }
        for(String name :names) {
            Long id = parseId(name);
            if (id != null) list.add(id);
        }
        Collections.sort(list, DescendingLongComparator.INSTANCE);
        return list;
    }

    /**
     * Builds one ImageRef per numbered subdirectory, in listDrawingIds order. The paths to
     * drawing.png and thumbnail.png are kept only when drawing.json exists, and saveDrawing writes
     * that file last, so an unfinished save is listed with null paths.
     */
    public static List<ImageRef> listDrawings(File directory) {
        ArrayList<ImageRef> list = new ArrayList<>();
        for(Long id :listDrawingIds(directory)) {
            String prefix = directory.getPath() + "/" + id + "/";
            boolean infoFileExists = new File(prefix + "drawing.json").exists();
            String thumbnailPath = prefix + "thumbnail.png";
            boolean thumbnailExists = new File(thumbnailPath).exists();
            String bitmapFilePath = prefix + "drawing.png";
            boolean drawingFileExists = new File(bitmapFilePath).exists();

            // Both images or none of them are expected
            if((drawingFileExists && thumbnailExists) || (!drawingFileExists && !thumbnailExists))
                ;// ignore
            else FirebaseCrashlytics.getInstance().recordException(new Exception());
            bitmapFilePath = infoFileExists ? bitmapFilePath : null;
            thumbnailPath = infoFileExists ? thumbnailPath : null;
            list.add(new ImageRef(id, bitmapFilePath, thumbnailPath));
        }
        return list;
    }

    /**
     * Returns null, after recording the name, for names that are not longs, such as "abc" or a
     * number beyond Long.MAX_VALUE.
     */
    public static Long parseId(String name) {
        try {
            return Long.parseLong(name);
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                    "Error while trying to convert a string to a long " + name));
        }
        return null;
    }

    /**
     * Writes drawing.png, thumbnail.png, layer images under images/ and then drawing.json into
     * directory, and stops at the first failure. Each failure calls guard.cancel, so guard.failed
     * tells callers the directory is incomplete. guard must belong to the current looper, since
     * isCancelled and cancel throw elsewhere. With post true it also creates the directory and
     * publishes the drawings list after mkdirs, after the images and after the JSON.
     */
    public final void saveDrawing(CancellationToken guard, LayerManager drawing, File directory, boolean post) {
        // Earlier contents are renamed away first, so unless that rename fails, no stale layer
        // images survive into this save.
        moveToTrash(directory);
        if(post) {
            // mkdirs also returns false when the directory still exists, for example after a
            // failed rename to trash, so that case cancels too.
            if (!directory.mkdirs()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Error while trying to make a drawing directory"));
                guard.cancel();
                return;
            } else notifyDrawingsChanged();
        }

        // Save the full size drawing image

        if(guard.isCancelled()) return;

        Bitmap outputBitmap = renderBitmap(drawing, drawing.width, drawing.height);

        // Scale is 1 for the full-size render, so its size should match the drawing exactly; a
        // mismatch is only reported.
        if(outputBitmap.getWidth() != drawing.width)
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        if(outputBitmap.getHeight() != drawing.height)
            FirebaseCrashlytics.getInstance().recordException(new Exception());

        if(!guard.isCancelled())
            if(!BitmapUtils.trySaveBitmap(directory.getPath() + "/drawing.png", outputBitmap))
                guard.cancel();

        // Save the thumbnail

        if(guard.isCancelled()) return;

        int thumbnailSize = SBApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.thumbnail_size);
        Bitmap thumbnailBitmap = renderBitmap(drawing, thumbnailSize, thumbnailSize);

        // Neither thumbnail side may exceed thumbnailSize, and at least one side should equal it
        // because renderBitmap fits the limiting side. A 256x128 result passes both checks.
        if(thumbnailBitmap.getWidth() > thumbnailSize || thumbnailBitmap.getHeight() > thumbnailSize)
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        if(thumbnailBitmap.getWidth() != thumbnailSize && thumbnailBitmap.getHeight() != thumbnailSize)
            FirebaseCrashlytics.getInstance().recordException(new Exception());

        if(!guard.isCancelled())
            if(!BitmapUtils.trySaveBitmap(directory.getPath() + "/thumbnail.png", thumbnailBitmap))
                guard.cancel();

        if(guard.isCancelled()) return;

        if(post) notifyDrawingsChanged();

        // Save the images of the layers

        for(Layer layer :drawing.copyLayers()) {
            if(layer instanceof BitmapLayer) {
                LayerTile tile = ((BitmapLayer) layer).state;
                Bitmap bitmap = tile.bitmap;
                if(bitmap != null) {
                    if(!BitmapUtils.trySaveBitmap(directory.getPath() + "/images/" + tile.uuid, bitmap))
                        guard.cancel();
                }
            } else if(layer instanceof ImageLayer) {
                TaggedBitmap image = ((ImageLayer) layer).bitmap;
                String path = directory.getPath() + "/images/" + image.id;
                if(!new File(path).exists() && !BitmapUtils.trySaveBitmap(path, image.bitmap))
                    guard.cancel();
            }

            // A failure in one layer ends the loop and leaves drawing.json unwritten.
            if(guard.isCancelled()) break;
        }

        // Save the json file

        if(guard.isCancelled()) return;

        String json;
        try {
            // A JSONException and a failed write both cancel. Because this file comes last, its
            // presence marks a complete save for listDrawings and removeInvalidDrawings.
            json = new DrawingJsonWriter().writeDrawing(drawing).toString();
        } catch (JSONException e) { json = null; }
        if(json == null) {
            guard.cancel();
            FirebaseCrashlytics.getInstance().recordException(new Exception("Could not encode JSON"));
        } else {
            if(!FileUtils.writeText(new File(directory, "drawing.json"), json)) {
                guard.cancel();
                FirebaseCrashlytics.getInstance().recordException(new Exception("Error while trying to store the drawing JSON file"));
            }
        }

        if(post) notifyDrawingsChanged();
    }

    /**
     * Must run off the UI thread; it moves temp_drawings/<timestamp> to trash when that directory
     * is present.
     */
    public void deleteTempDrawing(long drawingTimestamp) {
        assertNotUiThread();
        moveToTrash(getTempDrawingFile(drawingTimestamp));
    }

    /**
     * Queues action on the worker looper; the check only reports a caller that is not on the main
     * thread, and the action is still posted.
     */
    public void post(Runnable action) {
        if(Looper.myLooper() != Looper.getMainLooper())
            FirebaseCrashlytics.getInstance().recordException(new Exception("The currant thread is not the UI thread"));
        handler.post(action);
    }

    /**
     * The id is the directory name; for example, id 42 maps to deleted_drawings/42.
     */
    public final File getDeletedDrawingFile(long timestamp) { return new File(deletedDir, "" + timestamp); }

    public Looper getLooper() { return handler.getLooper(); }

    public final File getDrawingFile(long timestamp) { return new File(drawingsDir, "" + timestamp); }

    public final File getTempDrawingFile(long timestamp) { return new File(tempDir, "" + timestamp); }

    /**
     * Renames temp_drawings/<tempTimestamp> to drawings/<savedTimestamp>, then passes
     * drawings/<tempTimestamp> to moveToTrash and publishes the list. A missing temp directory
     * makes this a no-op. An existing target or a temp directory without drawing.json is reported
     * but does not stop the move.
     */
    public void moveTempToSaved(long tempTimestamp, long savedTimestamp) {
        assertNotUiThread();
        File tempDirectory = getTempDrawingFile(tempTimestamp);
        if(!tempDirectory.exists()) return;

        File savedDirectory = getDrawingFile(savedTimestamp);
        if(savedDirectory.exists()) FirebaseCrashlytics.getInstance().recordException(new Exception());
        if(!new File(tempDirectory, "drawing.json").exists())
            FirebaseCrashlytics.getInstance().recordException(new Exception("moveTempToSavedAndRemoveOldSaved when info file does not exist in temp drawing"));
        // An existing target is removed and a missing parent made first so the rename can succeed.
        FileUtils.deleteRecursively(savedDirectory);
        FileUtils.createParentDirectories(savedDirectory);
        if(tempDirectory.renameTo(savedDirectory)) {
            moveToTrash(getDrawingFile(tempTimestamp));
            notifyDrawingsChanged();
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Error while moving a drawing from temp to saved"));
        }
    }

    /**
     * Renames drawing into trash/<random UUID>; deleteRecursively clears anything left at that
     * name and createParentDirectories makes trashDir. A failed rename is reported and the drawing
     * stays in place, and the cleaner runs either way. A missing drawing returns before trash is
     * touched.
     */
    public final void moveToTrash(File drawing) {
        if(!drawing.exists()) return;

        File trashFile = new File(trashDir, UUID.randomUUID() + "/");
        FileUtils.deleteRecursively(trashFile);
        FileUtils.createParentDirectories(trashFile);
        if(!drawing.renameTo(trashFile))
            FirebaseCrashlytics.getInstance().recordException(new Exception("Error while moving a file to trash"));
        trashCleaner.cleanTrash(trashDir);
    }

    public final void notifyTrashChanged() {
        // The user-facing trash list comes from deleted_drawings, not from trashDir.
        List<ImageRef> trash = listDrawings(deletedDir);
        trashCallback.accept(trash);
    }

    public final void notifyDrawingsChanged() {
        List<ImageRef> drawings = listDrawings(drawingsDir);
        drawingsCallback.accept(drawings);
    }

    /**
     * subDirs must not be null. Each entry without drawing.json is moved to trash, and the total
     * is reported once.
     */
    public final void removeInvalidDrawings(File[] subDirs) {
        assertNotUiThread();
        int deletedDirs = 0;
        for(File subDir :subDirs) {
            boolean drawingInfoFileExists = new File(subDir, "drawing.json").exists();
            if(!drawingInfoFileExists) {
                moveToTrash(subDir);
                ++deletedDirs;
            }
        }

        if(deletedDirs != 0) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(deletedDirs
                    + " drawing was found with no json or xml file"));
        }
    }

    /**
     * Ids in deleted_drawings are compared as millisecond timestamps, and entries older than seven
     * days (604,800,000 ms) are moved to trash. For example, an id from ten days ago is
     * 864,000,000 ms old and goes. During the loop the trash list is published at most once per
     * second, then once more at the end. Last, LongSessionReporterTask is queued on this looper to
     * run after 86,400,000 ms.
     */
    public final void cleanTrashPeriodically() {
        assertNotUiThread();
        final long sevenDays = 1000L * 60 * 60 * 24 * 7;
        long lastNotifyTimestamp = System.currentTimeMillis();
        for(Long drawingId : listDrawingIds(deletedDir)) {
            if(System.currentTimeMillis() - drawingId  > sevenDays) {
                moveToTrash(getDeletedDrawingFile(drawingId));
                if(System.currentTimeMillis() - lastNotifyTimestamp > 1000) {
                    notifyTrashChanged();
                    lastNotifyTimestamp = System.currentTimeMillis();
                }
            }
        }
        notifyTrashChanged();

        handler.postDelayed(new LongSessionReporterTask(this), 24 * 60 * 60 * 1000);
    }
}
