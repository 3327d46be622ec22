/*
 * Stops DrawingRepositoryService for one start request, calling the static beforeStop hook first.
 */
package app.drawing.files;

import com.dalnono.sketchbook.general.drawing_repository.DrawingRepositoryService;

public final class StopServiceTask implements Runnable {

    public final DrawingRepositoryService service;
    public final int startId;

    public StopServiceTask(DrawingRepositoryService service, int startId) {
        super();
        this.service = service;
        this.startId = startId;
    }

    @Override
    public final void run() {
        DrawingRepositoryService.beforeStop();
        // stopSelf(int) stops the service only if startId is still its most recent start id.
        service.stopSelf(startId);
    }
}
