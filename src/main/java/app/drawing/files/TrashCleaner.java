/*
 * Starts a background DeleteFilesTask thread for the trash once it holds more than ten entries.
 */
package app.drawing.files;

import java.io.File;

public class TrashCleaner {
    public volatile boolean cleaning = false;

    public void cleanTrash(File trashDir) {
        // While cleaning is true, calls return without listing; this class sets the flag but never
        // resets it.
        if(cleaning) return;
        File[] trashedDrawings = trashDir.listFiles();
        if(trashedDrawings == null) {
            trashedDrawings = new File[0];
        }
        if(trashedDrawings.length <= 10) return;
        cleaning = true;
        new Thread(new DeleteFilesTask(this, trashedDrawings)).start();
    }
}
