/*
 * Copies each drawing's drawing.png into a shared 'SketchBook 2/' folder under a name taken from
 * exportNames, then shows a toast. Pairs drawingIds and exportNames by position; for each drawing
 * it picks a MediaStore-backed target on newer Android versions and a plain file target otherwise,
 * streams the image across, and then publishes or deletes that target depending on whether the
 * copy finished.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Build;

import app.storage.export.ExportFile;
import app.storage.export.FileExportFile;
import app.storage.export.MediaStoreFile;
import app.ui.CoroutineUtils;

import com.drawing.sketch.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ExportDrawingsToGalleryTask implements Runnable {
    public final DrawingRepository repository;
    public final long[] drawingIds;
    public final long[] exportNames;

    public ExportDrawingsToGalleryTask(DrawingRepository repository, long[] drawingIds, long[] exportNames) {
        this.repository = repository;
        this.drawingIds = drawingIds;
        this.exportNames = exportNames;
    }

    @Override
    public final void run() {
        DrawingFileManager fileManager = repository.fileManager;
        DrawingFileManager.assertNotUiThread();
        // An empty array is only passed to FirebaseCrashlytics.recordException, not thrown, and the toast below is still
        // shown.
        if (drawingIds.length == 0) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Trying to export an empty drawingDirectory array"));
        } else {
            // A length mismatch throws before any export, and the toast at the end is then never
            // shown.
            if (drawingIds.length != exportNames.length) {
                throw new IllegalArgumentException();
            }

            for (int i = 0; i < drawingIds.length; ++i) {
                File drawingDir = fileManager.getDrawingFile(drawingIds[i]);
                File imageFile = new File(drawingDir, "drawing.png");
                // A drawing without drawing.png is only reported; the loop goes on to the next
                // one.
                if (!imageFile.exists()) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Could not find any of ['drawing.png', 'thumbnail.png']"));
                } else {
                    String imagePath = imageFile.getPath();
                    // Example: an exportNames entry of 42 gives the file name 42.png.
                    String fileName = exportNames[i] + ".png";
                    ExportFile exportFile;
                    // API level 29 is Android 10, from which the MediaStore target is used.
                    if (Build.VERSION.SDK_INT >= 29) {
                        exportFile = new MediaStoreFile("SketchBook 2/", fileName);
                    } else {
                        exportFile = new FileExportFile("SketchBook 2/", fileName);
                    }

                    boolean copyOk;
                    // Both streams are closed by try-with-resources, whether the copy finishes or
                    // throws.
                    try (InputStream input = new FileInputStream(imagePath);
                         OutputStream output = exportFile.openOutputStream()) {
                        byte[] buffer = new byte[5120];
                        while (true) {
                            int read = input.read(buffer);
                            // read returns -1 at end of stream, which ends the copy.
                            if (read <= 0) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        copyOk = true;
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("Error while trying to "));
                        copyOk = false;
                    }
                    // Only a fully copied target is published; a failed one is deleted instead.
                    if (copyOk) {
                        exportFile.publish(UnitValueProvider.INSTANCE);
                    } else {
                        exportFile.deleteFile();
                        FirebaseCrashlytics.getInstance().recordException(new Exception("Error while trying to export a drawing image"));
                    }
                }
            }
        }

        // Shown on every run that does not throw, even when the array was empty or every export
        // failed.
        CoroutineUtils.showToast(R.string.images_exported);
    }
}
