/*
 * Test helpers that put the app's drawing repository into a known disk state and fill its folders
 * with drawings. reset clears the repository's folders and listeners, links the test's own files
 * folder to the repository's drawings folder and publishes empty listings. write and writeThree
 * then create drawing folders, and settle runs the repository's file looper and the main looper
 * until the posted work has finished. Every helper that posts to the file manager ends with
 * settle, so callers can assert as soon as it returns.
 */
package app.drawing.files;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import app.network.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drawing folders on disk as the editor leaves them, in the folders of the app's repository.
 */
public final class DrawingFolders {
    private DrawingFolders() {
    }

    /**
     * Empties the repository's folders and lets it publish the empty listings. The repository
     * lives as long as the process, while each test gets files folders of its own: this test's
     * drawings folder is made to be the repository's, as on a device, where there is one.
     */
    public static DrawingRepository reset() throws IOException, ReflectiveOperationException {
        // A device creates the providers of the manifest as the app starts; Robolectric on demand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        forgetProviderRoots();
        DrawingRepository repository = DrawingRepository.instance;
        DrawingFileManager files = repository.fileManager;
        // Tasks still queued from an earlier test are run before the folders go.
        settle(repository);
        for (File dir : new File[]{files.drawingsDir, files.tempDir, files.deletedDir, files.trashDir}) {
            FileUtils.deleteRecursively(dir);
        }
        files.drawingsDir.mkdirs();
        File mine = new File(RuntimeEnvironment.getApplication().getFilesDir(), "drawings");
        // Comparing canonical paths leaves an existing link, or the very same folder, alone;
        // otherwise whatever sits at the test's path is removed and replaced by a symbolic link to
        // the repository's folder.
        if (!mine.getCanonicalFile().equals(files.drawingsDir.getCanonicalFile())) {
            FileUtils.deleteRecursively(mine);
            mine.getParentFile().mkdirs();
            Files.createSymbolicLink(mine.toPath(), files.drawingsDir.toPath());
        }
        // Listeners from earlier tests are dropped before the notifications, so none of them
        // receives this test's listings.
        repository.drawingsCache.listeners.clear();
        repository.trashCache.listeners.clear();
        files.post(files::notifyDrawingsChanged);
        files.post(files::notifyTrashChanged);
        settle(repository);
        return repository;
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, which outlives a test's folders:
     * drop those an earlier test left.
     */
    public static void forgetProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened with setAccessible and read with a null
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Three drawings in one colour, made 3, 1 and 2 seconds before now, in one of the repository's
     * folders; notify publishes the listing that the folder feeds. Returns now.
     */
    public static long writeThree(DrawingRepository repository, File folder, int color, Runnable notify)
            throws IOException {
        long now = System.currentTimeMillis();
        // The ids are written out of time order: oldest, newest, then the middle one.
        for (long id : new long[]{now - 3000, now - 1000, now - 2000}) {
            write(folder, id, color);
        }
        repository.fileManager.post(notify);
        settle(repository);
        return now;
    }

    /**
     * A complete drawing: drawing.json, drawing.png and thumbnail.png, both images in one colour.
     */
    public static File write(File folder, long id, int color) throws IOException {
        // The folder name is the id as decimal text.
        File dir = new File(folder, "" + id);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (String name : new String[]{"drawing.png", "thumbnail.png"}) {
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The JSON gives the same 40 x 30 size as the images, a white visible background and no
        // layers.
        FileUtils.writeText(new File(dir, "drawing.json"),
                "{\"width\":40,\"height\":30,\"background\":{\"color\":" + Color.WHITE + ",\"visible\":true},\"layers\":[]}");
        return dir;
    }

    /**
     * Runs the queued file tasks and what they post back to the main thread, until both are idle.
     */
    public static void settle(DrawingRepository repository) {
        // Each round lets a task on one looper post to the other and see it run; four rounds cover
        // chains of up to four such hops, and anything posted later stays queued.
        for (int i = 0; i < 4; i++) {
            shadowOf(repository.fileManager.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
