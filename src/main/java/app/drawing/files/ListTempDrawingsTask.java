/*
 * On the worker looper, collects the numeric names of the temp_drawings entries into a long array
 * and posts a RefreshDrawingsTask with that array to the main thread.
 */
package app.drawing.files;

import app.network.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public final class ListTempDrawingsTask implements Runnable
{
    public final DrawingRepository repository;
    
    @Override
    public final void run() {
        ArrayList<Long> timestamps = new ArrayList<Long>();
        for (File tempDirectory : FileUtils.listFiles(repository.fileManager.tempDir)) {
            // Names that are not longs are dropped here after parseId reports them.
            Long timestamp = DrawingFileManager.parseId(tempDirectory.getName());
            if (timestamp != null) {
                timestamps.add(timestamp);
            }
        }
        // Unboxing into a new primitive array hands the main thread data that is not tied to this
        // list.
        long[] timestampsArray = new long[timestamps.size()];
        for (int i = 0; i < timestampsArray.length; ++i) {
            timestampsArray[i] = timestamps.get(i);
        }
        repository.mainHandler.post(new RefreshDrawingsTask(repository, timestampsArray));
    }
    
    public ListTempDrawingsTask(final DrawingRepository repository) {
        this.repository = repository;
    }
}
