/*
 * Publishes a trash listing by wrapping it in an ImmutableList and setting it as the value of the
 * repository's trashCache.
 */
package app.drawing.files;

import app.imaging.ImmutableList;

import java.util.List;

public final class DeliverTrashedDrawingsTask implements Runnable
{
    public final DrawingRepository repository;
    public final List trashed;
    
    @Override
    public final void run() {
        // The list is raw, so its element type is not checked at this point.
        repository.trashCache.setValue(new ImmutableList<>(trashed));
    }
    
    public DeliverTrashedDrawingsTask(final DrawingRepository repository, final List trashed) {
        this.repository = repository;
        this.trashed = trashed;
    }
}
