/*
 * Off the UI thread, renames drawings/<id> to temp_drawings/<id>. Nothing happens when there is no
 * saved drawing with that id.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network.util.FileUtils;
import java.io.File;

public final class MoveToTempTask implements Runnable
{
    public final DrawingRepository repository;
    public final long id;
    
    @Override
    public final void run() {
        DrawingFileManager.assertNotUiThread();
        File savedDrawing = repository.fileManager.getDrawingFile(id);
        if (savedDrawing.exists()) {
            File tempDrawing = repository.fileManager.getTempDrawingFile(id);
            // A temp directory already at that id is reported, then deleted, so the rename has a
            // free target.
            if (tempDrawing.exists()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
            FileUtils.deleteRecursively(tempDrawing);
            // A failed rename leaves the saved drawing where it was and is only reported.
            if (!savedDrawing.renameTo(tempDrawing)) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Error while moving a drawing from saved to temp"));
            }
        }
    }
    
    public MoveToTempTask(final DrawingRepository repository, final long id) {
        this.repository = repository;
        this.id = id;
    }
}
