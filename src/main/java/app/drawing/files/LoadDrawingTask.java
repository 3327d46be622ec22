/*
 * Loads one drawing from disk on a worker thread and hands the result to the listener on the main
 * thread. It prefers the temporary copy of the drawing when one exists, decodes every file in its
 * images folder into a name-to-bitmap map, then parses drawing.json into a LayerManager built with
 * those bitmaps. A CancellationToken is checked at several points, and the listener is notified on
 * every run that does not throw, with null when loading was cancelled or failed.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.drawing.serialization.DrawingJsonReader;
import app.drawing.ui.PresenterHolder;
import app.model.layers.LayerManager;
import app.network.util.FileUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadDrawingTask implements Runnable {
    public final DrawingRepository repository;
    public final long drawingId;
    public final CancellationToken loadState;
    public final PresenterHolder listener;

    public LoadDrawingTask(DrawingRepository repository, long drawingId, CancellationToken loadState, PresenterHolder listener) {
        this.repository = repository;
        this.drawingId = drawingId;
        this.loadState = loadState;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LayerManager drawing = null;
        DrawingFileManager fileManager = repository.fileManager;
        DrawingFileManager.assertNotUiThread();
        File file = fileManager.getTempDrawingFile(drawingId);
        if (!file.exists()) {
            file = fileManager.getDrawingFile(drawingId);
        }

        HashMap bitmaps = new HashMap();
        File imagesDir = new File(file, "images");
        File[] imageFiles = imagesDir.listFiles();
        // listFiles returns null when the images folder is missing or is not a directory, which is
        // treated as having no images.
        if (imageFiles == null) {
            imageFiles = new File[0];
        }

        // A cancelled load delivers no drawing
        load:
        if (!loadState.isCancelled()) {
            int length = imageFiles.length;

            for (int i = 0; i < length; ++i) {
                File imageFile = imageFiles[i];
                String fileName = imageFile.getName();
                String path = imageFile.getPath();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Requests mutable bitmaps so they can be changed after decoding.
                options.inMutable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                // An undecodable file is reported and left out of the map; loading continues with
                // the next file.
                if (bitmap == null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Error while loading bitmap " + imageFile.getPath()));
                } else {
                    bitmaps.put(fileName, bitmap);
                    // Checked after each successful decode, so a cancel stops before the next
                    // image is decoded.
                    if (loadState.isCancelled()) {
                        break load;
                    }
                }
            }

            File drawingFile = new File(file, "drawing.json");
            if (drawingFile.exists()) {
                String json = FileUtils.readText(drawingFile);
                // Checked again after the read; a cancel here still leaves drawing null.
                if (!loadState.isCancelled()) {
                    DrawingJsonReader reader = new DrawingJsonReader(new DrawingBitmapMap(bitmaps));
                    try {
                        // A parse error also leaves drawing null, like a cancel or a missing
                        // drawing.json.
                        drawing = reader.parseDrawing(new JSONObject(json), drawingId);
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Could not find 'drawing.json'"));
            }

        }

        // Posted outside the labeled block, so a cancelled or failed load still reaches the
        // listener.
        repository.mainHandler.post(new NotifyDrawingLoadedTask(listener, drawing));
    }
}
