/*
 * Publishes a drawings listing by wrapping it in an ImmutableList and setting it as the value of
 * the repository's drawingsCache.
 */
package app.drawing.files;

import app.imaging.ImmutableList;

import java.util.List;

public final class DeliverDrawingsTask implements Runnable
{
    public final DrawingRepository repository;
    public final List drawings;
    
    @Override
    public final void run() {
        // The list is raw, so its element type is not checked at this point.
        repository.drawingsCache.setValue(new ImmutableList<>(drawings));
    }
    
    public DeliverDrawingsTask(final DrawingRepository repository, final List drawings) {
        this.repository = repository;
        this.drawings = drawings;
    }
}
