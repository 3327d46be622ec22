/*
 * Deletes a batch of files for TrashCleaner and then clears its cleaning flag.
 */
package app.drawing.files;

import app.network.util.FileUtils;

import java.io.File;

/**
 * Deletes every given file or directory, then clears trashCleaner.cleaning.
 */
public final class DeleteFilesTask implements Runnable {
    public final TrashCleaner trashCleaner;
    public final File[] files;

    public DeleteFilesTask(TrashCleaner trashCleaner, File[] files) {
        super();
        this.trashCleaner = trashCleaner;
        this.files = files;
    }

    @Override
    public final void run() {
        for (File file : files) {
            FileUtils.deleteRecursively(file);
        }
        // Cleared only after every file in the array has been passed to deleteRecursively, so the
        // flag stays set for the whole batch.
        trashCleaner.cleaning = false;
    }
}
