package app.drawing.files;

import app.network.util.FileUtils;

import java.io.File;

/**
 * Deletes every given file or directory, then clears store.cleaning.
 */
public final class DeleteFilesTask implements Runnable {
    public final TrashCleaner store;
    public final File[] files;

    public DeleteFilesTask(TrashCleaner store, File[] files) {
        super();
        this.store = store;
        this.files = files;
    }

    @Override
    public final void run() {
        for (File file : files) {
            FileUtils.deleteRecursively(file);
        }
        // The flag stays set until every delete has run.
        store.cleaning = false;
    }
}
