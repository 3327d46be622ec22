/*
 * Runnable that posts task to the repository's main-thread handler, so the task runs on the main
 * thread.
 */
package app.drawing.files;

public final class PostToMainTask implements Runnable
{
    public final DrawingRepository repository;
    public final Runnable task;
    
    @Override
    public final void run() {
        repository.mainHandler.post(task);
    }
    
    public PostToMainTask(final DrawingRepository repository, final Runnable task) {
        this.repository = repository;
        this.task = task;
    }
}
