/*
 * On the worker looper, moves deleted drawings back into drawings under new ids, pairing
 * idsInTrash[i] with newIds[i]. For example, trash ids {7, 9} with new ids {20, 21} rename
 * deleted_drawings/7 to drawings/20 and deleted_drawings/9 to drawings/21.
 */
package app.drawing.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network.util.FileUtils;
import java.io.File;

public final class RestoreDrawingsTask implements Runnable
{
    public final DrawingRepository repository;
    public final long[] idsInTrash;
    public final long[] newIds;
    
    @Override
    public final void run() {
        DrawingFileManager fileManager = repository.fileManager;
        DrawingFileManager.assertNotUiThread();
        // The arrays must have equal lengths; a mismatch throws before any rename.
        if (newIds.length != idsInTrash.length) throw new IllegalArgumentException();
        long lastNotifyTimestamp = System.currentTimeMillis();
        for (int i = 0; i < idsInTrash.length; i++) {
            File deletedDrawing = fileManager.getDeletedDrawingFile(idsInTrash[i]);
            File restoredDrawing = fileManager.getDrawingFile(newIds[i]);
            // Anything already at the new id is removed and a missing parent made so the rename
            // can succeed.
            FileUtils.deleteRecursively(restoredDrawing);
            FileUtils.createParentDirectories(restoredDrawing);
            if (deletedDrawing.renameTo(restoredDrawing)) {
                // During a long restore both lists are republished at most about once a second,
                // and only after a successful rename; the calls after the loop publish the final
                // state.
                if (System.currentTimeMillis() - lastNotifyTimestamp > 1000) {
                    fileManager.notifyTrashChanged();
                    fileManager.notifyDrawingsChanged();
                    lastNotifyTimestamp = System.currentTimeMillis();
                }
            } else {
                // A failed rename is reported and the loop moves on, so the other drawings are
                // still restored.
                FirebaseCrashlytics.getInstance().recordException(new Exception("Error while restoring a drawing"));
            }
        }
        fileManager.notifyTrashChanged();
        fileManager.notifyDrawingsChanged();
    }
    
    public RestoreDrawingsTask(final DrawingRepository repository, final long[] idsInTrash, final long[] newIds) {
        this.repository = repository;
        this.idsInTrash = idsInTrash;
        this.newIds = newIds;
    }
}
